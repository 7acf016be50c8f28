package com.zhihu.matisse.internal.entity;

/** Stand-in (see Matisse): the system picker takes no photos, so this only carries its values. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
