/*
 * A React view manager registered as "BgImage". It creates an ImageView scaled with CENTER_CROP
 * and sets its image from the URI string in the "source" prop.
 */
package com.melrafen;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * The "BgImage" view: an image that fills its bounds, cropped at the centre.
 */
public class BgImageManager extends SimpleViewManager<ImageView> {

    public BgImageManager(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        return "BgImage";
    }

    @Override
    protected ImageView createViewInstance(ThemedReactContext reactContext) {
        ImageView view = new ImageView(reactContext);
        // CENTER_CROP scales evenly until both sides cover the view, then trims the overflow. A
        // 30x20 image in a 10x10 view becomes 15x10 with the middle 10 columns kept.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    /**
     * A file:// or content:// URI string.
     */
    @ReactProp(name = "source")
    public void setSource(ImageView view, String source) {
        // A null source clears the image instead of being parsed.
        view.setImageURI(source == null ? null : Uri.parse(source));
    }
}
