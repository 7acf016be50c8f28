/*
 * Boots the app under Robolectric with a bare activity and builds the React context and native
 * modules through ReactPart, the same way the bridge would. It prints the module names and the
 * names of the host's view managers, then calls the AppOpener module's openWeixin with a Promise
 * proxy that prints every call made on it.
 */
package com.bq1000.teddy;

import android.app.Activity;

import com.bq1000.teddy.modules.AppOpenModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPart;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

/**
 * Starts the app under Robolectric (which boots MainApplication from the manifest) and calls
 * AppOpener's openWeixin as the JS would: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void openWeixin() {
        // setup() takes the activity through create, start and resume, so it is attached to the
        // Application that Robolectric built.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = ReactPart.context(activity);
        Map<String, NativeModule> modules = ReactPart.modules(context);
        System.out.println("native modules: " + modules.keySet());
        System.out.print("view managers:");
        ReactApplication app = (ReactApplication) activity.getApplication();
        // Asks every package in the host's list for its view managers; ReactPart reads the same
        // list for the modules.
        for (ViewManager manager : app.getReactNativeHost().getReactInstanceManager().getOrCreateViewManagers(context)) {
            System.out.print(" " + manager.getName());
        }
        System.out.println();
        // the JS side's promise: prints how openWeixin settles it
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    System.out.println("openWeixin: " + method.getName() + " " + Arrays.toString(args));
                    // Both resolve and reject return void, so returning null suits every settling
                    // call.
                    return null;
                });
        ((AppOpenModule) modules.get("AppOpener")).openWeixin(promise);
    }
}
