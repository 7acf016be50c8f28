/*
 * Tests the TDEventKit module against two sinks. Flurry has its static methods mocked, and Answers
 * lines logged under the tag "Answers" are read back from Robolectric's ShadowLog. Timed events
 * must reach Flurry with their maps converted. Custom events copy only some value types to Answers
 * while ending a Flurry timed event with every value as text. Typed events list their fields and
 * then the custom attributes, and an unknown currency must throw before anything is logged.
 */
package com.bq1000.teddy.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mockStatic;

import android.app.Activity;

import com.facebook.react.ReactPart;
import com.facebook.react.bridge.JavaOnlyMap;
import com.flurry.android.FlurryAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventKitModuleTest {
    /**
     * Each test instance opens its own static mock. It must be closed in tearDown, or the next
     * mockStatic of FlurryAgent on this thread fails because one is already registered.
     */
    private final MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class);
    private EventKitModule kit;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        kit = (EventKitModule) ReactPart.modules(ReactPart.context(activity)).get("TDEventKit");
    }

    @After
    public void tearDown() {
        flurry.close();
    }

    /**
     * Each item's msg is an event's text: its type followed by its attribute map, such as
     * search{query=teddy, from=home}.
     */
    private static List<String> answers() {
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            logged.add(item.msg);
        }
        return logged;
    }

    @Test
    public void timedEventsGoToFlurry() {
        kit.logTimeEvent("play", JavaOnlyMap.of("song", "a"));
        kit.logTimeEvent("idle", new JavaOnlyMap());
        kit.endTimeEvent("play", JavaOnlyMap.of("song", "a"));
        // An empty map on start becomes a null map at Flurry, and a null map on end selects the
        // one-argument endTimedEvent.
        kit.endTimeEvent("idle", null);

        // Maps are compared with equals, so the converted parameters must hold exactly song=a.
        flurry.verify(() -> FlurryAgent.logEvent("play", Collections.singletonMap("song", "a"), true));
        flurry.verify(() -> FlurryAgent.logEvent("idle", null, true));
        flurry.verify(() -> FlurryAgent.endTimedEvent("play", Collections.singletonMap("song", "a")));
        flurry.verify(() -> FlurryAgent.endTimedEvent("idle"));
    }

    @Test
    public void customEventCopiesStringsNullsAndWholeNumbers() {
        // One value of each kind: a string, a null, a double, a boolean and a nested map.
        kit.logEvent("open", JavaOnlyMap.of("s", "x", "n", null, "num", 4.7, "b", true, "m", new JavaOnlyMap()));
        kit.logEvent("close", null);

        // Answers keeps s as it is, turns the null into an empty string and 4.7 into 4, and leaves
        // out the boolean and the nested map. A null map gives an event with no attributes.
        assertEquals("[open{s=x, num=4, n=}, close{}]", answers().toString());
        Map<String, String> ended = new HashMap<>();
        ended.put("s", "x");
        ended.put("n", null);
        // Flurry instead gets every value as its string form, keeps the null as null and renders
        // the empty nested map as {}.
        ended.put("num", "4.7");
        ended.put("b", "true");
        ended.put("m", "{}");
        flurry.verify(() -> FlurryAgent.endTimedEvent("open", ended));
        // With a null map, Flurry's one-argument endTimedEvent is expected.
        flurry.verify(() -> FlurryAgent.endTimedEvent("close"));
    }

    @Test
    public void typedEventsCarryTheirFieldsAndCustomAttributes() {
        JavaOnlyMap params = JavaOnlyMap.of("from", "home");
        kit.logPurchaseWithPrice(9.99, "USD", true, "bear", "toy", "7", params);
        kit.logContentViewWithName("bear", "toy", "7", params);
        kit.logSignUpWithMethod("phone", false, params);
        kit.logAddToCartWithPrice(5, "CNY", "bear", "toy", "7", params);
        kit.logSearchWithQuery("teddy", params);
        kit.logLoginWithMethod("wechat", true, params);
        kit.logStartCheckoutWithPrice(20, "CNY", 2, params);
        kit.logShareWithMethod("weibo", "bear", "toy", "7", params);
        kit.logInviteWithMethod("qq", params);
        kit.logRating(5, "bear", "toy", "7", params);

        // Each typed event puts its own fields first and the custom from=home last. Prices arrive
        // as doubles, so 5 and 20 print as 5.0 and 20.0, while itemCount and rating print as
        // integers. share and rating order their content fields differently from contentView.
        assertEquals(List.of(
                "purchase{itemPrice=9.99, currency=USD, success=true, itemName=bear, itemType=toy, itemId=7, from=home}",
                "contentView{contentName=bear, contentType=toy, contentId=7, from=home}",
                "signUp{method=phone, success=false, from=home}",
                "addToCart{itemPrice=5.0, currency=CNY, itemName=bear, itemType=toy, itemId=7, from=home}",
                "search{query=teddy, from=home}",
                "login{method=wechat, success=true, from=home}",
                "startCheckout{totalPrice=20.0, currency=CNY, itemCount=2, from=home}",
                "share{method=weibo, contentType=toy, contentName=bear, contentId=7, from=home}",
                "invite{method=qq, from=home}",
                "rating{rating=5, contentName=bear, contentType=toy, contentId=7, from=home}"), answers());
    }

    @Test
    public void unknownCurrencyThrows() {
        // XYZ is no ISO 4217 currency code. The empty log below shows the throw comes before any
        // event reaches Answers.
        assertThrows(IllegalArgumentException.class,
                () -> kit.logPurchaseWithPrice(1, "XYZ", true, "bear", "toy", "7", new JavaOnlyMap()));
        assertEquals(List.of(), answers());
    }
}
