/*
 * One scene slot: its index, saved flag, md5 string and optional bitmap.
 */
package app.control.model

import android.graphics.Bitmap
import welrerio.smartapp.R

data class SymphonySceneItem(
    var index: Int,
    var isSave: Boolean,
    var md5: String,
    var bitmap: Bitmap?
) {
    /**
     * Declared in the body, so the array is rebuilt for every instance and left out of equals,
     * hashCode and copy.
     */
    val sceneResIds = intArrayOf(
        R.drawable.scene1,
        R.drawable.scene2,
        R.drawable.scene3,
        R.drawable.scene4,
        R.drawable.scene5,
        R.drawable.scene6,
        R.drawable.scene7,
        R.drawable.scene8,
        R.drawable.scene9,
        R.drawable.scene10
    )
}
