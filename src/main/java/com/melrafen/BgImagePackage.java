/*
 * Registers a React Native package that contributes one view manager, built from the app's React
 * context, and no native modules.
 */
package com.melrafen;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BgImagePackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The explicit type witness makes this a List<ViewManager>, since a List<BgImageManager>
        // would not match the return type.
        return Arrays.<ViewManager>asList(
                new BgImageManager(reactContext)
        );
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // No native modules are exposed to JavaScript; the returned list is immutable.
        return Collections.emptyList();
    }
}
