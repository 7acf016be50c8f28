/*
 * Robolectric tests that drive the ImagePicker and ImageCropper modules end to end. Each test
 * calls the module and idles the main looper so the queued work starts an activity for result. It
 * then reads that intent from the shadow activity, feeds a result back through the context's
 * onActivityResult, and checks how the mocked promise settles. Picked images are PNG files written
 * to the cache directory, and both modules must put their output directly in the cache's uploads
 * folder.
 */
package com.bq1000.teddy.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.ReactPart;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageModulesTest {
    /**
     * Tests that need a second settling create their own extra mock, since verify here expects one
     * call of each kind.
     */
    private final Promise promise = mock(Promise.class);
    private Activity activity;
    private ReactApplicationContext context;
    private ImagePickerModule picker;
    private ImageCropperModule cropper;
    private File uploads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = ReactPart.context(activity);
        Map<String, NativeModule> modules = ReactPart.modules(context);
        picker = (ImagePickerModule) modules.get("ImagePicker");
        cropper = (ImageCropperModule) modules.get("ImageCropper");
        // Only the path is built here; the modules are expected to create the folder.
        uploads = new File(activity.getCacheDir(), "uploads");
    }

    /**
     * TYPE_INT_RGB starts all black, and PNG stores it losslessly, so the decoded size is exactly
     * width x height: image("a.png", 20, 30) decodes as 20x30.
     */
    private File image(String name, int width, int height) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Picks with the permissions granted and returns the picker's intent. */
    private IntentForResult pick(JavaOnlyMap options) {
        // Both permissions are granted because denying CAMERA alone is enough to make pick reject,
        // as the refusal test shows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        picker.pick(options, promise);
        // pick's work reaches the activity through the main looper, which must be idled before the
        // started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private JavaOnlyArray picked(File... images) {
        // The first URI goes in the constructor and the rest become items, keeping pick order;
        // called with no images, it would throw on images[0].
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(images[0]));
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(images[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // 23 is the request code the picker started with; the context hands the result to the
        // listener the module registered.
        context.onActivityResult(activity, 23, Activity.RESULT_OK, data);
        ArgumentCaptor<JavaOnlyArray> result = ArgumentCaptor.forClass(JavaOnlyArray.class);
        // verify without a count means exactly one resolve on this promise, so picked can settle a
        // given promise only once.
        verify(promise).resolve(result.capture());
        return result.getValue();
    }

    @Test
    public void pickCopiesImagesIntoUploads() throws IOException {
        // The picker must ask for JPEG and PNG only, with multiple selection allowed.
        IntentForResult opened = pick(JavaOnlyMap.of("maxCount", 2));
        assertEquals(23, opened.requestCode);
        assertArrayEquals(new String[]{"image/jpeg", "image/png"}, opened.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(opened.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // A cancel rejects with code "0". The same promise then serves a second pick, so its
        // single resolve is the one picked captures.
        context.onActivityResult(activity, 23, Activity.RESULT_CANCELED, null);
        verify(promise).reject("0", "用户取消选择");
        pick(JavaOnlyMap.of("maxCount", 2));

        File first = image("a.png", 20, 30);
        File second = image("b.png", 40, 10);
        JavaOnlyArray uris = picked(first, second);

        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            File copy = new File(Uri.parse(uris.getString(i)).getPath());
            assertEquals(uploads, copy.getParentFile());
            // Each copy lies directly in uploads and matches its source byte for byte, in the
            // order picked.
            assertArrayEquals(Files.readAllBytes((i == 0 ? first : second).toPath()), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void clearCacheRemovesUploads() throws IOException {
        pick(new JavaOnlyMap());
        picked(image("a.png", 20, 20));
        assertTrue(uploads.exists());

        // Deleting must remove the uploads folder itself, not only the files in it.
        picker.clearCache();

        assertFalse(uploads.exists());
    }

    @Test
    public void pickLeavesOutRefusedImagesAndRejectsWithoutPermission() throws IOException {
        // Of three images against a 1000-byte maximum, small.png (5x50) and large.png (2000 zero
        // bytes appended after its PNG data) are expected to be left out, leaving one URI.
        pick(JavaOnlyMap.of("maxCount", 3, "maxSizeInBytes", 1000));
        File small = image("small.png", 5, 50);
        File large = image("large.png", 20, 20);
        Files.write(large.toPath(), new byte[2000], StandardOpenOption.APPEND);
        File fits = image("fits.png", 20, 20);
        assertEquals(1, picked(small, large, fits).size());

        Promise refused = mock(Promise.class);
        // Storage stays granted; denying CAMERA alone must still make pick reject.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        picker.pick(new JavaOnlyMap(), refused);
        shadowOf(Looper.getMainLooper()).idle();
        verify(refused).reject("0", "没有权限读取相册");
    }

    @Test
    public void cropStartsUCropAndResolvesItsOutput() {
        // The crop input must come out as the file URI of /sdcard/a.png.
        cropper.crop(JavaOnlyMap.of("path", "file:///sdcard/a.png"), promise);
        shadowOf(Looper.getMainLooper()).idle();

        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, opened.requestCode);
        assertEquals(UCropActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File("/sdcard/a.png")), opened.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = opened.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(uploads, new File(output.getPath()).getParentFile());
        // With no width or height given, the ratio must be 1 and the maximum 200x200; comparing
        // X/Y checks the ratio without fixing the pair of numbers used.
        assertEquals(1f, opened.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / opened.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(200, opened.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(200, opened.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));

        // A successful crop resolves with the output URI the cropper chose, read back from the
        // result intent.
        context.onActivityResult(activity, UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        verify(promise).resolve(output.toString());
    }

    @Test
    public void cropErrorOrCancelRejects() {
        // width 300 and height 100 must give a ratio of 3 and a maximum width of 300.
        cropper.crop(JavaOnlyMap.of("path", "/sdcard/a.png", "width", 300, "height", 100), promise);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(3f, opened.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / opened.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(300, opened.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));

        // An error result rejects with the message of the Throwable under UCrop.EXTRA_ERROR.
        context.onActivityResult(activity, UCrop.REQUEST_CROP, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("bad image")));
        verify(promise).reject("0", "bad image");

        Promise cancelled = mock(Promise.class);
        // The looper isn't idled, so UCrop is never started; crop must already hold the promise
        // when it returns for the cancel to reject it.
        cropper.crop(new JavaOnlyMap(), cancelled);
        context.onActivityResult(activity, UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        verify(cancelled).reject("0", "用户取消裁剪");
    }
}
