/*
 * Holds one list entry (an icon id, a label and a Message tag), writes it to and reads it back
 * from a Parcel, and supplies a DiffUtil callback that compares entries by data-class equality.
 */
package app.colorful.dialog

import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil

data class BottomDialogItem(
    val icon: Int = 0,
    val name: String,
    val tag: Message
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them: int, string, then
     * Message. A parcel holding a null name or a null tag throws at the !! instead of building an
     * item.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readParcelable<Message>(Message::class.java.classLoader)!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(icon)
        dest.writeString(name)
        dest.writeParcelable(tag, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BottomDialogItem> {
            override fun createFromParcel(parcel: Parcel) = BottomDialogItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BottomDialogItem>(size)
        }

        @JvmField
        val diffCallback = object : DiffUtil.ItemCallback<BottomDialogItem>() {
            override fun areContentsTheSame(oldItem: BottomDialogItem, newItem: BottomDialogItem) =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: BottomDialogItem, newItem: BottomDialogItem) =
                oldItem == newItem
        }
    }
}
