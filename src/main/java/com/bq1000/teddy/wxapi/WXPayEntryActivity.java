/*
 * Passes its launching intent to WeChatModule.handleIntent and then finishes at once, so this
 * screen never stays visible.
 */
package com.bq1000.teddy.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity{
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());
        finish();
    }
    
}
