package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Does React Native's part for the example and the tests, as its bridge does on a device: a context
 * with the activity attached, and the native modules that the app host's packages create, by the
 * name that the JS reaches them under. Lives in this package to read the host's package list.
 */
public final class ReactPart {

    /**
     * onHostResume records the activity, so getCurrentActivity() returns it to modules that start
     * activities.
     */
    public static ReactApplicationContext context(Activity activity) {
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        return context;
    }

    public static Map<String, NativeModule> modules(ReactApplicationContext context) {
        ReactNativeHost host = ((ReactApplication) context.getApplicationContext()).getReactNativeHost();
        // Made first, as on a device: it sets up what the modules rely on (ReactChoreographer).
        host.getReactInstanceManager();
        // Keyed by getName(): a later module with a taken name replaces the earlier one, and
        // iteration follows package order.
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
        return modules;
    }
}
