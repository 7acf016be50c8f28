package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Matisse gallery picker, which no reachable registry serves: the system picker
 * (ACTION_GET_CONTENT) takes the place of Matisse's own screens.
 */
public final class Matisse {
    /** The selection that forResult last opened, read again by obtainResult. */
    static SelectionCreator last;

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * The picked URIs, at most maxSelectable, leaving out any that an added filter refuses.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        List<Uri> result = new ArrayList<>();
        for (Uri uri : picked) {
            // Limits come from the last forResult call; Matisse reads the Intent alone.
            if (result.size() < last.maxSelectable && last.accepts(uri)) {
                result.add(uri);
            }
        }
        return result;
    }
}
