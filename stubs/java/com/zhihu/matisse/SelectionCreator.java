package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in (see Matisse): the builder chain. Types, count and filters are used; the other calls only
 * carry the chain on.
 */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator capture(boolean enable) { return this; }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) { return this; }

    public SelectionCreator countable(boolean countable) { return this; }

    public SelectionCreator theme(int themeId) { return this; }

    public SelectionCreator gridExpectedSize(int size) { return this; }

    public SelectionCreator restrictOrientation(int orientation) { return this; }

    public SelectionCreator thumbnailScale(float scale) { return this; }

    public SelectionCreator imageEngine(GlideEngine imageEngine) { return this; }

    /**
     * Matisse throws IllegalArgumentException below one; this stub keeps any value.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Matisse throws IllegalArgumentException on a null filter; this stub stores it.
     */
    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    boolean accepts(Uri uri) {
        for (Filter filter : filters) {
            if (!filter.accept(matisse.activity, uri)) {
                return false;
            }
        }
        return true;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        // Matisse's obtainResult reads only the Intent; here a later forResult replaces the count
        // and filters used.
        Matisse.last = this;
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
