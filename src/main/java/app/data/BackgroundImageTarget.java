/*
 * A Glide target that, once an image loads, sets the decoded bitmap as the background of one
 * ImageView rather than as its image content.
 */
package app.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BackgroundImageTarget extends CustomTarget {
    public final ImageView imageView;

    /**
     * x and y go to CustomTarget as the fixed width and height Glide loads at.
     */
    public BackgroundImageTarget(int x, int y, ImageView imageView) {
        super(x, y);
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Object bitmap, @Nullable Transition transition) {
        // The cast assumes the request decodes a Bitmap; any other resource type throws
        // ClassCastException here.
        Bitmap bm = (Bitmap) bitmap;
        imageView.setBackground(new BitmapDrawable(imageView.getResources(), bm));
    }

    /**
     * Left empty, so the bitmap background stays on the view after the load is cleared.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
