package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for React Native's ViewManager: creates a view under a tag and applies props through
 * the manager's {@link ReactProp} setters, as the UI manager does.
 */
public abstract class ViewManager<T extends View, C extends LayoutShadowNode> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public abstract C createShadowNodeInstance();

    protected void onAfterUpdateTransaction(T view) {
    }

    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    public void updateProperties(T view, ReadableMap props) {
        ReadableMapKeySetIterator iterator = props.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            boolean isNull = props.getType(key) == ReadableType.Null;
            for (Method method : getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop == null || !prop.name().equals(key)) {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[1];
                Object value;
                if (type == int.class) {
                    // A null int prop always becomes 0; React Native's ReactProp offers a
                    // defaultInt that this stub's annotation lacks.
                    value = isNull ? 0 : props.getInt(key);
                } else if (type == float.class) {
                    value = isNull ? prop.defaultFloat() : (float) props.getDouble(key);
                } else if (type == boolean.class) {
                    value = isNull ? prop.defaultBoolean() : props.getBoolean(key);
                } else if (isNull) {
                    value = null;
                } else if (type == Boolean.class) {
                    value = props.getBoolean(key);
                } else if (type == String.class) {
                    value = props.getString(key);
                } else if (type == ReadableMap.class) {
                    value = props.getMap(key);
                } else {
                    // Any other parameter type, including double, Integer, Double or Dynamic,
                    // which React Native supports, gets the value read as an array.
                    value = props.getArray(key);
                }
                try {
                    method.invoke(this, view, value);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        onAfterUpdateTransaction(view);
    }
}
