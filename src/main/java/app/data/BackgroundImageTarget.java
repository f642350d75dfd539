package app.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h0.d.a.o.f.c;
import h0.d.a.o.g.b;

public final class BackgroundImageTarget extends c {
    public final ImageView imageView;

    /**
     * x and y are passed to the base target as its requested size.
     */
    public BackgroundImageTarget(int x, int y, ImageView imageView) {
        super(x, y);
        this.imageView = imageView;
    }

    @Override
    public void b(@NonNull Object bitmap, @Nullable b transition) {
        Bitmap bm = (Bitmap) bitmap;
        imageView.setBackground(new BitmapDrawable(imageView.getResources(), bm));
    }

    @Override
    public void h(@Nullable Drawable placeholder) {
    }
}
