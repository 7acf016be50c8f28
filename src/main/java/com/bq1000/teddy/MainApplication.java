/*
 * An Application whose single ReactNativeHost lists four React packages: the core one, the
 * background image, WeChat and the app's own. Those packages build the native modules and view
 * managers. The host names "index" as the JS entry module and turns developer support off, and
 * onCreate sets up SoLoader for the native libraries.
 */
package com.bq1000.teddy;

import android.app.Application;

import com.bq1000.teddy.modules.TeddyPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.melrafen.BgImagePackage;
import com.theweflex.react.WeChatPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Created with the Application and kept for its whole life; ReactPart and the tests reach it
     * through getReactNativeHost.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // ReactPart.modules keys modules by getName in list order, so a later package's module
            // with a name already used would replace the earlier one.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new BgImagePackage(),
                    new WeChatPackage(),
                    new TeddyPackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come after super.onCreate and before any React code loads a native library.
        SoLoader.init(this, /* native exopackage */ false);
    }
}
