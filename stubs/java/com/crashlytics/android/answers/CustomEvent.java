package com.crashlytics.android.answers;

/** Stand-in (see Answers). */
public class CustomEvent extends AnswersEvent<CustomEvent> {
    public CustomEvent(String eventName) {
        super(eventName);
    }
}
