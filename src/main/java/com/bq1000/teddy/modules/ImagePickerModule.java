/*
 * Lets JavaScript pick images through Matisse and get back file URIs of private copies. pick
 * stores the promise and merges options into fields that persist across calls. On the main thread
 * it then asks for storage and camera permission and opens the picker; a denial or permission
 * error rejects on the calling thread's looper. The picker's result comes back through
 * onActivityResult, which copies each chosen image into the activity cache's uploads folder and
 * settles the stored promise. clearCache empties that same folder, so the copies stay until it is
 * called.
 */
package com.bq1000.teddy.modules;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bq1000.teddy.R;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Tags the picker launch so onActivityResult can tell its result apart from other activity
     * results, which this listener also receives; any other code is ignored.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private String source = "both";
    private int maxCount = 1;
    private boolean allowGIF = false;//是否允许gif
    /**
     * 5*1024*1024 is 5,242,880 bytes.
     */
    private int maxSizeInBytes = 5*1024*1024;//force user select image which size is less than maxSizeInBytes
    private int minWidth = 10;//minimum image width passed to SizeFilter
    private int minHeight = 10;//minimum image height passed to SizeFilter
    /**
     * Only one pick is tracked: each call replaces this promise, and onActivityResult settles
     * whichever one is stored.
     */
    private Promise mPickerPromise;
    private ReadableMap options;

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // This registration is what routes the picker's result back into onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    /**
     * An absent key keeps the field's current value rather than a default, so settings carry over:
     * after pick({maxCount: 3}), a later pick({}) still allows three images. minWidth and
     * minHeight are never read from opts.
     */
    private void setConfiguration(ReadableMap opts) {
        this.source = opts.hasKey("source") ? opts.getString("source") : this.source;
        this.maxCount = opts.hasKey("maxCount") ? opts.getInt("maxCount") : this.maxCount;
        this.allowGIF = opts.hasKey("allowGIF") ? opts.getBoolean("allowGIF") : this.allowGIF;
        this.maxSizeInBytes = opts.hasKey("maxSizeInBytes") ? opts.getInt("maxSizeInBytes") : this.maxSizeInBytes;
        this.options = opts;
    }

    @ReactMethod
    public void clearCache() {
        // Must match the path onActivityResult writes to, or the copies would never be removed.
        String uploadPath = getCurrentActivity().getCacheDir() + "/uploads";
        File uploadDir = new File(uploadPath);
        if (uploadDir.exists()) {
            // a directory can only be deleted once it is empty
            File[] children = uploadDir.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            uploadDir.delete();
        }
    }

    @ReactMethod
    public void pick(ReadableMap opts, final Promise promise) {
        this.mPickerPromise = promise;
        setConfiguration(opts);

        // The picker is opened through mainHandler on the main thread, while callerHandler lets
        // rejections return on the looper of the thread that called pick.
        Handler mainHandler = new Handler(getReactApplicationContext().getMainLooper());
        final Handler callerHandler = new Handler(Looper.myLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions(getCurrentActivity());
                // RxPermissions emits one combined value, true only when both permissions are
                // granted.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                  .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                      if (granted) {
                          // Any source other than "both" or "camera", such as "album", hides the
                          // camera tile.
                          boolean showCamera = source.equals("both") || source.equals("camera");

                          // Without allowGIF only JPEG and PNG are offered; the SizeFilter gets
                          // the current maxSizeInBytes and the fixed 10 by 10 minimum.
                          Matisse.from(getCurrentActivity())
                                  .choose(allowGIF ? MimeType.allOf() : MimeType.of(MimeType.JPEG, MimeType.PNG))
                                  .capture(showCamera)
                                  .captureStrategy(
                                          new CaptureStrategy(true,"com.bq1000.teddy.provider"))
                                  .countable(true)
                                  .maxSelectable(maxCount)
                                  .theme(R.style.Matisse_Dracula)
                                  .addFilter(new SizeFilter(minWidth, minHeight, maxSizeInBytes))
                                  .gridExpectedSize(getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                  .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                  .thumbnailScale(0.85f)//缩略图比例
                                  .imageEngine(new GlideEngine())
                                  .forResult(REQUEST_CODE_CHOOSE);
                      } else {
                          // A denial rejects with code "0" and never opens the picker, so
                          // onActivityResult is not reached for this call.
                          Runnable r = new Runnable() {
                              @Override
                              public void run() {
                                  promise.reject("0", "没有权限读取相册");
                              }
                          };
                          callerHandler.post(r);
                      }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the permission request reject the same way as a denial, with
                        // the throwable's message.
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                promise.reject("0", e.getMessage());
                            }
                        };
                        callerHandler.post(r);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled picker yields RESULT_CANCELED, which rejects the promise below.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // The resolved array keeps the order of this list, since the copies are made one after
            // another.
            List<Uri> mSelected = Matisse.obtainResult(data);

            List<String> uploadFiles = new ArrayList<String>();
            for (int i = 0; i < mSelected.size(); i++) {
                Log.d("Matisse", "mSelected: " + mSelected);
                Uri uri = mSelected.get(i);
                try {
                    InputStream is = getReactApplicationContext().getContentResolver().openInputStream(uri);
                    // Each copy is named by a random UUID with no extension, so picking the same
                    // image twice gives two distinct files.
                    String uid = UUID.randomUUID().toString();
                    try {
                        String uploadPath = getCurrentActivity().getCacheDir() + "/uploads";
                        File uploadDir = new File(uploadPath);
                        if (!uploadDir.exists()) {
                            // mkdir creates only the uploads folder and relies on the cache
                            // directory already existing.
                            uploadDir.mkdir();
                        }
                        File f = new File(uploadPath, uid);
                        Uri fileUri = Uri.fromFile(f);
                        OutputStream os = new FileOutputStream(f);
                        try {
                            // Copies in 4 KB chunks; read returns -1 only at end of stream, and
                            // count can be smaller than the buffer, usually on the last chunk.
                            byte[] buffer = new byte[4 * 1024];
                            int count;
                            while ((count = is.read(buffer)) != -1) {
                                os.write(buffer, 0, count);
                            }
                            os.flush();
                        } finally {
                            os.close();
                        }
                        uploadFiles.add(fileUri.toString());
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    // One failed copy rejects the whole pick and returns; copies already written
                    // for earlier images stay in uploads until clearCache.
                    e.printStackTrace();
                    mPickerPromise.reject(e);
                    return;
                }
            }
            WritableArray result = Arguments.createArray();
            for (String uri : uploadFiles) {
                result.pushString(uri);
            }
            mPickerPromise.resolve(result);
            // Cleared after settling so the next pick starts with no pending promise.
            mPickerPromise = null;
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_CANCELED) {
            mPickerPromise.reject("0", "用户取消选择");
            mPickerPromise = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.ImagePicker.
        return "ImagePicker";
    }
}
