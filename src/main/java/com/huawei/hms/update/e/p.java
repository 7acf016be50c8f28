/*
 * Each message's Bundle goes, together with the owner, to one of three static methods of o chosen
 * by code 101, 102 or 103; any other code does nothing.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

// Forwards update messages to the owning instance by message code.
class p extends Handler {
    final o owner;

    p(o owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // The cast runs before the code check, so obj must be a Bundle or null for every message,
        // even ones with ignored codes.
        Bundle data = (Bundle) message.obj;
        if (message.what == 101) {
            o.access$2900(this.owner, data);
        } else if (message.what == 102) {
            o.access$3000(this.owner, data);
        } else if (message.what == 103) {
            o.access$3100(this.owner, data);
        }
    }
}
