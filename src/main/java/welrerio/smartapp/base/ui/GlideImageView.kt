/*
 * An ImageView that loads every image through Glide, with optional rounded corners. The XML
 * attributes give a starting resource id and a corner radius. The resource is loaded on the first
 * layout, and setImageResource is also routed through Glide.
 */
package welrerio.smartapp.base.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.core.Styleable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class GlideImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var roundedRadius = 0

    private var resourceId = 0

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, Styleable.GlideImageView).apply {
                // Attribute index 0 holds the resource id and index 1 holds the corner radius;
                // both default to 0, which means none.
                resourceId = getResourceId(0, 0)

                roundedRadius = getDimension(1, 0f).toInt()

                recycle()
            }
        }
    }

    fun loadModel(any: Any?) {
        val builder = Glide.with(context).asDrawable()
        builder.load(any)
        // Corners are rounded only when the radius is positive.
        if (roundedRadius > 0) {
            builder.transform(RoundedCorners(roundedRadius))
        }
        builder.into(this)
    }

    fun loadModelWithOptions(any: Any?, options: RequestOptions?) {
        val builder = Glide.with(context).asDrawable()
        builder.load(any)
        // This path applies only the given options and ignores roundedRadius.
        if (options != null) {
            builder.apply(options)
        }
        builder.into(this)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Loads the XML resource once; resetting the id to 0 stops later layouts from reloading
        // it.
        if (resourceId != 0) {
            loadModel(resourceId)
            resourceId = 0
        }


    }

    override fun setImageResource(resId: Int) {
        loadModel(resId)
    }
}
