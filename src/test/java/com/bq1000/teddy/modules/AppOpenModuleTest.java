/*
 * Robolectric tests for the AppOpener module's openWeixin. With no com.tencent.mm package
 * installed, the promise must be rejected and no activity started. Once the shadow package manager
 * knows that package, the promise must resolve with null and a main/launcher intent for its
 * LauncherUI component must be started.
 */
package com.bq1000.teddy.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.react.ReactPart;
import com.facebook.react.bridge.Promise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppOpenModuleTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own mock and verify sees
     * only that test's calls.
     */
    private final Promise promise = mock(Promise.class);
    private Activity activity;
    private AppOpenModule opener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the module through the host's package list, as the bridge would.
        opener = (AppOpenModule) ReactPart.modules(ReactPart.context(activity)).get("AppOpener");
    }

    @Test
    public void rejectsWhenNotInstalled() {
        opener.openWeixin(promise);

        verify(promise).reject("error", "你没有安装该APP");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchesInstalledApp() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Registering this PackageInfo is all it takes for the app to count as installed.
        shadowOf(activity.getPackageManager()).installPackage(weixin);

        opener.openWeixin(promise);

        verify(promise).resolve(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(true, started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
