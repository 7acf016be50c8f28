package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

/** Stand-in (see Matisse): decides whether a picked image may be taken. */
public abstract class Filter {
    /**
     * Matisse's Filter instead returns an IncapableCause from filter(Context, Item).
     */
    public abstract boolean accept(Context context, Uri uri);
}
