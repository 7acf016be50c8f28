/*
 * Builds a p around an anonymous o whose a, b and c record the bundle's code and their own name.
 * It sends p messages whose what is 100 to 104, each carrying the code in a bundle as obj. It
 * expects exactly 101, 102 and 103 to be recorded, by a, b and c in that order, and nothing for
 * 100 or 104.
 */
package com.huawei.hms.update.e;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateMessageHandlerTest {

    @Test
    public void routesEachCodeToItsHandler() {
        List<Object> calls = new ArrayList<>();
        p handler = new p(new o() {
            @Override
            void a(Bundle data) {
                calls.add(data.getInt("code") + " a");
            }

            @Override
            void b(Bundle data) {
                calls.add(data.getInt("code") + " b");
            }

            @Override
            void c(Bundle data) {
                calls.add(data.getInt("code") + " c");
            }
        });
        for (int code : new int[]{100, 101, 102, 103, 104}) {
            Bundle data = new Bundle();
            data.putInt("code", code);
            // Message.obtain sets what to the code and obj to the bundle; handleMessage is called
            // directly, so no looper runs.
            handler.handleMessage(Message.obtain(handler, code, data));
        }

        assertEquals(List.of("101 a", "102 b", "103 c"), calls);
    }
}
