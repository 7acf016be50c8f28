package com.crashlytics.android.answers;

/** Stand-in (see Answers). */
public class InviteEvent extends AnswersEvent<InviteEvent> {
    public InviteEvent() {
        super("invite");
    }

    public InviteEvent putMethod(String method) {
        return put("method", method);
    }
}
