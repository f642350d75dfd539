package app.colorful.dialog

import android.os.Message
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so an item can travel in a Bundle; the tag Message is parcelled along with it, so its
 * contents must be parcelable too.
 */
@Parcelize
data class BottomDialogItem(
    val icon: Int = 0,
    val name: String,
    val tag: Message
) : Parcelable {
    companion object {
        @JvmField
        val diffCallback = object : DiffUtil.ItemCallback<BottomDialogItem>() {
            // Contents and identity both use data-class equality, so any changed field counts as a
            // different item.
            override fun areContentsTheSame(oldItem: BottomDialogItem, newItem: BottomDialogItem) =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: BottomDialogItem, newItem: BottomDialogItem) =
                oldItem == newItem
        }
    }
}
