/*
 * Bridges JavaScript analytics calls, as the module TDEventKit, to two libraries: Flurry for timed
 * events and Answers for typed events. The Flurry calls turn the JavaScript params into a string
 * map through toMap. Every Answers method copies params into custom attributes by walking the keys
 * and switching on each value's type, then hands the built event to the matching Answers log call.
 * logEvent does both: it logs a custom Answers event and then ends a Flurry timed event of the
 * same name, so it can close one started by logTimeEvent.
 */
package com.bq1000.teddy.modules;

import android.support.annotation.Nullable;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.InviteEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.flurry.android.FlurryAgent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class EventKitModule extends ReactContextBaseJavaModule {

    public EventKitModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Returns null for both a null map and an empty map, so callers never get an empty map. A value
     * that is not a string is passed on as its text, and a null value as null.
     */
    private static Map<String, String> toMap(@Nullable ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        // The iterator checked here is the same one walked below. hasNextKey does not consume a
        // key, so no entry is lost.
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        if (!iterator.hasNextKey()) {
            return null;
        }

        Map<String, String> result = new HashMap<>();
        // toHashMap is built once so each key's value can be looked up without branching on its
        // ReadableType. For example, {a: "x", b: null} gives {a="x", b=null}.
        Map<String, Object> values = readableMap.toHashMap();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            Object value = values.get(key);
            result.put(key, value == null ? null : String.valueOf(value));
        }

        return result;
    }

    @ReactMethod()
    public void logTimeEvent(String event, ReadableMap params){
        // Starts a Flurry timed event, because the third argument is true. An empty or null params
        // reaches Flurry as a null map. The event runs until endTimeEvent or logEvent ends it
        // under the same name.
        FlurryAgent.logEvent(event, toMap(params) , true);
    }

    @ReactMethod()
    public void endTimeEvent(String event, ReadableMap params) {
        // A null params uses the one-argument overload. An empty but non-null params still takes
        // the two-argument path, where toMap gives null.
        if(params==null){
            FlurryAgent.endTimedEvent(event);
        }else{
            FlurryAgent.endTimedEvent(event, toMap(params));
        }
    }

    @ReactMethod()
    public void logEvent(String event, ReadableMap params) {
        // The CustomEvent takes its name from the event string, which also names the Flurry timed
        // event ended below.
        CustomEvent answers = new CustomEvent(event);

        // A null params logs the event without attributes.
        ReadableMapKeySetIterator iterator = params == null ? null : params.keySetIterator();
        while(iterator != null && iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            // Only String, Null and Number values become attributes; Boolean, Map and Array values
            // match no case and are skipped. Null is stored as an empty string, and numbers are
            // read with getInt.
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logCustom(answers);
        // Ending the Flurry event here means logEvent closes a timed event that logTimeEvent
        // started under the same name, with the same params attached as parameters.
        if(params==null){
            FlurryAgent.endTimedEvent(event);
        }else{
            FlurryAgent.endTimedEvent(event, toMap(params));
        }

    }

    @ReactMethod()
    public void logPurchaseWithPrice(double price, String currency, boolean success,  String itemName, String itemType, String itemId, ReadableMap params) {
        PurchaseEvent answers = new PurchaseEvent();
        // BigDecimal.valueOf goes through Double.toString, so a price of 9.99 stays 9.99 instead
        // of the long binary expansion that new BigDecimal(double) would give.
        answers.putItemPrice(BigDecimal.valueOf(price));
        // Currency.getInstance needs an ISO 4217 code such as "USD" or "CNY". Any other string
        // throws IllegalArgumentException before the event is logged.
        answers.putCurrency(Currency.getInstance(currency));
        answers.putSuccess(success);
        answers.putItemName(itemName);
        answers.putItemType(itemType);
        answers.putItemId(itemId);

        // Uses the same type switch as logEvent: strings are copied, Null becomes an empty string,
        // numbers are read as int, and other types are skipped.
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logPurchase(answers);
    }

    @ReactMethod()
    public void logContentViewWithName(String name, String type, String id, ReadableMap params) {
        // Content name, type and id are set first, then the custom attributes from params are
        // added.
        ContentViewEvent answers = new ContentViewEvent();
        answers.putContentName(name);
        answers.putContentType(type);
        answers.putContentId(id);

        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logContentView(answers);
    }


    @ReactMethod()
    public void logSignUpWithMethod(String method, boolean success, ReadableMap params) {
        // The method and success flag describe the sign-up; the attributes follow through the
        // shared type switch.
        SignUpEvent answers = new SignUpEvent();
        answers.putMethod(method);
        answers.putSuccess(success);
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logSignUp(answers);
    }

    @ReactMethod()
    public void logAddToCartWithPrice(double price, String currency, String itemName, String itemType, String itemId, ReadableMap params) {
        // Has the same shape as logPurchaseWithPrice without the success flag; the price and
        // currency rules are the same.
        AddToCartEvent answers = new AddToCartEvent();
        answers.putItemPrice(BigDecimal.valueOf(price));
        answers.putCurrency(Currency.getInstance(currency));
        answers.putItemName(itemName);
        answers.putItemType(itemType);
        answers.putItemId(itemId);

        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logAddToCart(answers);
    }

    @ReactMethod()
    public void logSearchWithQuery(String query, ReadableMap params){
        // The search query is the only typed field; everything else goes in as custom attributes.
        SearchEvent answers = new SearchEvent();
        answers.putQuery(query);
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logSearch(answers);
    }

    @ReactMethod()
    public void logLoginWithMethod(String method, boolean success, ReadableMap params){
        // Mirrors logSignUpWithMethod, but sends a LoginEvent to logLogin.
        LoginEvent answers = new LoginEvent();
        answers.putMethod(method);
        answers.putSuccess(success);
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logLogin(answers);
    }

    @ReactMethod()
    public void logStartCheckoutWithPrice(double price, String currency, int count, ReadableMap params){
        // price goes in as the checkout's total price and count as its item count. Currency
        // follows the same ISO code rule as above.
        StartCheckoutEvent answers = new StartCheckoutEvent();
        answers.putTotalPrice(BigDecimal.valueOf(price));
        answers.putCurrency(Currency.getInstance(currency));
        answers.putItemCount(count);

        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logStartCheckout(answers);
    }

    @ReactMethod()
    public void logShareWithMethod(String method, String contentName, String contentType, String contentId, ReadableMap params){
        // The share method and content fields are set before the custom attributes from params.
        ShareEvent answers = new ShareEvent();
        answers.putMethod(method);
        answers.putContentType(contentType);
        answers.putContentName(contentName);
        answers.putContentId(contentId);
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logShare(answers);
    }

    @ReactMethod()
    public void logInviteWithMethod(String method, ReadableMap params) {
        // Only the invite method is typed; params supply the rest.
        InviteEvent answers = new InviteEvent();
        answers.putMethod(method);
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logInvite(answers);
    }

    @ReactMethod()
    public void logRating(int rating, String contentName, String contentType, String contentId, ReadableMap params) {
        RatingEvent answers = new RatingEvent();
        // The rating int is passed as given; this method enforces no range on it.
        answers.putRating(rating);
        answers.putContentName(contentName);
        answers.putContentType(contentType);
        answers.putContentId(contentId);
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while(iterator.hasNextKey()) {
            String itemKey = iterator.nextKey();
            ReadableType keyType = params.getType(itemKey);
            switch(keyType) {
                case String:
                    answers.putCustomAttribute(itemKey, params.getString(itemKey));
                    break;
                case Null:
                    answers.putCustomAttribute(itemKey, "");
                    break;
                case Number:
                    answers.putCustomAttribute(itemKey, params.getInt(itemKey));
                    break;
            }
        }
        Answers.getInstance().logRating(answers);
    }

    @Override
    public String getName() {
        return "TDEventKit";
    }
}
