package com.facebook.react.bridge;

/** Stand-in for React Native's JavaScriptModule: marks an interface the JS side implements. */
public interface JavaScriptModule {
}
