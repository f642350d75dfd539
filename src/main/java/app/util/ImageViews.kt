package app.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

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

/**
 * Loads a picture (resource id, path, URL or Uri) as this view's background.
 */
fun ImageView.loadBackground(model: Any?) {
    if (model is Int) {
        setBackgroundResource(model)
        return
    }
    Glide.with(context).load(model).into(object : CustomViewTarget<ImageView, Drawable>(this) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.background = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.background = errorDrawable
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            view.background = placeholder
        }
    })
}
