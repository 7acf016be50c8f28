/*
 * Finds the BgImage view manager among all view managers of the app's host and creates a view
 * through it. It sets "source" to the file URI of a 30x20 PNG written to the cache, then checks
 * that the view crops at the centre and shows a drawable of that image's size. Native graphics
 * mode lets Robolectric decode the real PNG, so the drawable's size comes from the file.
 */
package com.melrafen;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;

import android.app.Activity;
import android.widget.ImageView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPart;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgImageManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void showsItsSource() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = ReactPart.context(activity);
        // If no manager matches, this stays null and createView below throws NullPointerException.
        ViewManager<ImageView, ?> bgImage = null;
        for (ViewManager manager : ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getOrCreateViewManagers(context)) {
            // There is no break, so if two managers share the name, the last one wins.
            if (manager.getName().equals("BgImage")) {
                bgImage = manager;
            }
        }
        File file = new File(activity.getCacheDir(), "bg.png");
        // Width and height differ, so a swapped decode would show in the checks.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);

        // the native bridge, which runs only on a device
        context.initializeWithInstance(mock(CatalystInstance.class, RETURNS_DEEP_STUBS));
        ImageView view = bgImage.createView(new ThemedReactContext(context, activity), null);
        bgImage.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("source", "file://" + file)));

        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
        // 30 and 20 match the PNG written above, which shows the file itself was decoded.
        assertEquals(30, view.getDrawable().getIntrinsicWidth());
        assertEquals(20, view.getDrawable().getIntrinsicHeight());
    }
}
