/*
 * Exposes to JavaScript, as the module AppOpener, three promise-based methods that each launch one
 * fixed third-party app by package and activity name. Each goes through openApp. openApp first
 * calls hasInstalled, which scans the full list of installed packages. If the package is there, it
 * starts the named activity as a launcher entry in a new task and resolves; if not, it rejects.
 */
package com.bq1000.teddy.modules;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;

public class AppOpenModule extends ReactContextBaseJavaModule {

    @Override
    public String getName() {
        return "AppOpener";
    }

    public AppOpenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Does a linear scan with exact, case-sensitive matching on package name. Flags 0 asks for no
     * extra package details, and a null list counts as not installed.
     */
    public boolean hasInstalled(String packageName) {
        PackageManager pm = getReactApplicationContext().getPackageManager();
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                if (pkgList.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openApp(String packageName, String activityName, Promise promise) {
        if (hasInstalled(packageName)) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(packageName, activityName);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            // The promise resolves with null as soon as the start request is issued, not when the
            // other app finishes. Request code 0 is passed, but this module handles no result for
            // it.
            getReactApplicationContext().startActivityForResult(intent, 0, null);
            promise.resolve(null);
        } else {
            // A missing package rejects with code "error" and a message saying the app is not
            // installed.
            promise.reject("error", "你没有安装该APP");
        }
    }

    /**
     * Each exported method only supplies a fixed package and launcher activity. To open another
     * app, add a method of the same shape.
     */
    @ReactMethod
    public void openWeixin(Promise promise) {
        openApp("com.tencent.mm","com.tencent.mm.ui.LauncherUI", promise);
    }

    @ReactMethod
    public void openWeibo(Promise promise) {
        openApp("com.sina.weibo","com.sina.weibo.SplashActivity", promise);
    }

    @ReactMethod
    public void openQQ(Promise promise) {
        openApp("com.tencent.mobileqq","com.tencent.mobileqq.activity.SplashActivity", promise);
    }
}
