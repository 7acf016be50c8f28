package com.huawei.hms.update.e;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the HMS SDK's update wizard, the owner that p hands update messages to; its handlers
 * only log the Bundle they are given.
 */
public class o {

    static void access$2900(o owner, Bundle data) {
        owner.a(data);
    }

    static void access$3000(o owner, Bundle data) {
        owner.b(data);
    }

    static void access$3100(o owner, Bundle data) {
        owner.c(data);
    }

    void a(Bundle data) {
        Log.i("o", "101 " + data);
    }

    void b(Bundle data) {
        Log.i("o", "102 " + data);
    }

    void c(Bundle data) {
        Log.i("o", "103 " + data);
    }
}
