package com.bq1000.teddy.shadows;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native arrays and maps, which load only on a device: RN's own
 * pure-Java ones take their place.
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
