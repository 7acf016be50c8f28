package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Crashlytics Answers, which no reachable registry serves: instead of sending an event
 * it writes it to the Android log, tag "Answers", as its type and its attributes in the order put.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    private void log(AnswersEvent<?> event) {
        Log.i("Answers", event.toString());
    }

    public void logCustom(CustomEvent event) { log(event); }

    public void logPurchase(PurchaseEvent event) { log(event); }

    public void logContentView(ContentViewEvent event) { log(event); }

    public void logSignUp(SignUpEvent event) { log(event); }

    public void logAddToCart(AddToCartEvent event) { log(event); }

    public void logSearch(SearchEvent event) { log(event); }

    public void logLogin(LoginEvent event) { log(event); }

    public void logStartCheckout(StartCheckoutEvent event) { log(event); }

    public void logShare(ShareEvent event) { log(event); }

    public void logInvite(InviteEvent event) { log(event); }

    public void logRating(RatingEvent event) { log(event); }
}
