package app.util

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads a picture (resource id, path, URL or Uri) into this view.
 */
fun ImageView.loadImage(model: Any?) {
    Glide.with(context).load(model).into(this)
}

/**
 * Loads a picture with its corners rounded by [radius] pixels.
 */
fun ImageView.loadRoundedImage(model: Any?, radius: Int) {
    Glide.with(context).load(model).transform(RoundedCorners(radius)).into(this)
}

fun ImageView.applyImageTint(tint: ColorStateList?) {
    ImageViewCompat.setImageTintList(this, tint)
}
