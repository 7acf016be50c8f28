/*
 * An image filter for the Matisse picker. It opens the image's URI twice through the content
 * resolver, once to decode only the bounds and once to count every byte. It accepts the image only
 * when both dimensions reach the minimums and the byte count stays within the maximum.
 */
package com.bq1000.teddy.modules;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Refuses an image narrower than minWidth, lower than minHeight, or larger than maxSizeInBytes.
 */
class SizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSizeInBytes;

    SizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSizeInBytes = maxSizeInBytes;
    }

    @Override
    public boolean accept(Context context, Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeStream fill outWidth and outHeight without allocating any
        // pixels.
        bounds.inJustDecodeBounds = true;
        long size = 0;
        // A second stream is needed because decoding the bounds consumes an unknown part of the
        // first.
        try (InputStream image = context.getContentResolver().openInputStream(uri);
             InputStream bytes = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(image, null, bounds);
            byte[] buffer = new byte[4 * 1024];
            int count;
            while ((count = bytes.read(buffer)) != -1) {
                size += count;
            }
        } catch (IOException e) {
            // A URI that can't be opened or read is refused instead of being let through.
            return false;
        }
        // A failed decode leaves outWidth and outHeight at -1, so it is refused whenever the
        // minimums are 0 or more. A 5x50 image with minWidth 10 fails on width alone, whatever its
        // size.
        return bounds.outWidth >= minWidth && bounds.outHeight >= minHeight && size <= maxSizeInBytes;
    }
}
