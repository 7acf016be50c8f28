package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in (see Matisse): the image types that can be chosen. */
public enum MimeType {
    /**
     * Only three types; Matisse's allOf also gives BMP, WEBP and videos.
     */
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> allOf() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
