/*
 * Supplies the app's own native modules (app opener, event kit, image picker and image cropper),
 * each built on the given React context, and no view managers.
 */
package com.bq1000.teddy.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules; listed in MainApplication's package list.
 */
public class TeddyPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new set is made on every call. ReactPart keys them by getName, and the tests fetch
        // them as AppOpener, TDEventKit, ImagePicker and ImageCropper.
        return Arrays.<NativeModule>asList(
                new AppOpenModule(reactContext),
                new EventKitModule(reactContext),
                new ImagePickerModule(reactContext),
                new ImageCropperModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
