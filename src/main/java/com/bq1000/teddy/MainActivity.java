package com.bq1000.teddy;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * The name of the component that the JS bundle registers.
     */
    @Override
    protected String getMainComponentName() {
        // A rename must be made in the JS registration too.
        return "teddy";
    }
}
