/*
 * Tests the WeChat payment entry activity. The WeChat module is initialized and registered with
 * app id wx0123 while WXAPIFactory is statically mocked to hand back a mock API. Launching
 * WXPayEntryActivity with an intent must then pass that intent to the API's handleIntent, with the
 * module as handler, and finish the activity.
 */
package com.bq1000.teddy.wxapi;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactPart;
import com.facebook.react.bridge.Callback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void handsTheResultToWeChatAndFinishes() {
        IWXAPI api = mock(IWXAPI.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeChatModule weChat = (WeChatModule) ReactPart.modules(ReactPart.context(activity)).get("RCTWeChat");
        // The static mock lasts only for this block; the module keeps the API object registerApp
        // got, so later calls still reach the mock.
        try (MockedStatic<WXAPIFactory> factory = mockStatic(WXAPIFactory.class)) {
            factory.when(() -> WXAPIFactory.createWXAPI(any(Context.class), eq("wx0123"), anyBoolean())).thenReturn(api);
            weChat.initialize();
            weChat.registerApp("wx0123", mock(Callback.class));
        }

        // Only create() is run, so the entry activity must forward its intent and call finish
        // within onCreate.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("errCode", -2)).create().get();

        verify(api).handleIntent(argThat(intent -> intent.getIntExtra("errCode", 0) == -2), eq(weChat));
        assertTrue(entry.isFinishing());
        // Shuts the module down as the bridge does when its instance is destroyed.
        weChat.onCatalystInstanceDestroy();
    }
}
