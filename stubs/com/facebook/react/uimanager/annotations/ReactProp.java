package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for React Native's ReactProp: marks a view manager's prop setter. A prop set to null
 * reaches a primitive setter as its default, an object setter as null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    /**
     * This stub has no defaultInt, unlike React Native's ReactProp.
     */
    String name();

    float defaultFloat() default 0.0f;

    boolean defaultBoolean() default false;
}
