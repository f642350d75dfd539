/*
 * Bundles the image, text and root views of one step row.
 */
package app.activation.model

import android.view.View
import android.widget.ImageView
import android.widget.TextView

data class StepViewHolder(val stepImage: ImageView,
                          val stepText: TextView,
                          val rootView:View)
