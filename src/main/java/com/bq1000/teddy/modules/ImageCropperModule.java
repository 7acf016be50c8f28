/*
 * Lets JavaScript crop an image file with the UCrop library and get a promise for the cropped
 * file's URI. crop stores the promise and merges the options into fields that persist between
 * calls. It then starts UCrop on the main thread, writing to a randomly named file in the
 * activity's cache. The module registers itself for activity results, and onActivityResult settles
 * the stored promise from UCrop's reply, so only one crop can be awaited at a time.
 */
package com.bq1000.teddy.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.UUID;

public class ImageCropperModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * path, width and height keep their last values, so a call that omits a key reuses the
     * previous value. They start as an empty path and 200 by 200.
     */
    private String path = "";
    private Promise mCropPromise;
    private ReadableMap options;
    private int width = 200;
    private int height = 200;

    public ImageCropperModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here sends every activity result in the app to onActivityResult, which
        // filters by request code.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "ImageCropper";
    }

    private void setConfiguration(final ReadableMap options) {
        this.path = options.hasKey("path") ? options.getString("path") : this.path;
        this.width = options.hasKey("width") ? options.getInt("width") : this.width;
        this.height = options.hasKey("height") ? options.getInt("height") : this.height;

        this.options = options;
    }

    @ReactMethod
    public void crop(final ReadableMap options, final Promise promise) {
        // A second crop call before the first finishes overwrites this field, and the earlier
        // promise is never settled.
        mCropPromise = promise;
        setConfiguration(options);

        // UCrop.start launches an Activity, so the work is posted to the main looper. The promise
        // is settled later in onActivityResult, not here.
        Handler mainHandler = new Handler(this.getReactApplicationContext().getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String uuid = UUID.randomUUID().toString();
                // Needs a current Activity, both for the cache directory and to start UCrop.
                String uploads = getCurrentActivity().getCacheDir() + "/uploads";
                File file = new File(uploads);
                if (!file.exists()) {
                    file.mkdir();
                }

                File src = new File(path.replaceAll("file://", ""));
                File dst = new File(uploads, uuid);
                Uri source = Uri.fromFile(src);
                Uri destination = Uri.fromFile(dst);
                // Both the aspect ratio and the maximum size come from width and height. For
                // example, 400 and 300 give a 4:3 frame no larger than 400x300 pixels.
                UCrop.of(source,destination)
                        .withAspectRatio(width, height)
                        .withMaxResultSize(width, height)
                        .start(getCurrentActivity());
            }
        });
    }


    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // Results with other request codes belong to other screens and are ignored here.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                // Resolves with the output URI string, which points to the UUID-named file in the
                // uploads folder.
                mCropPromise.resolve(resultUri.toString());
                mCropPromise = null;
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                // The promise is not cleared on error.
                mCropPromise.reject("0", cropError.getMessage());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled crop rejects with code "0" and a message saying the user cancelled
                // cropping.
                mCropPromise.reject("0", "用户取消裁剪");
                mCropPromise = null;
            }
        }
    }
}
