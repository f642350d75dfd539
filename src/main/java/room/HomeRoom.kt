/*
 * Immutable room record that can be passed in a Parcel and diffed in RecyclerView lists. The
 * fields are written and read in the same order: id, name, deviceCount, then displayOrder.
 * writeToParcel and createFromParcel must keep that order in step.
 */
package room

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil

data class HomeRoom(val id: Long, val name: String, val deviceCount: Int, val displayOrder: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(deviceCount)
        dest.writeInt(displayOrder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeRoom> = object : Parcelable.Creator<HomeRoom> {
            // name is always written non-null, so the !! on readString holds for parcels this
            // class wrote itself.
            override fun createFromParcel(source: Parcel): HomeRoom =
                HomeRoom(source.readLong(), source.readString()!!, source.readInt(), source.readInt())

            override fun newArray(size: Int): Array<HomeRoom?> = arrayOfNulls(size)
        }

        /**
         * Items are matched by id and their contents by full data-class equality, so a renamed room
         * counts as a changed item rather than a different one.
         */
        val diffCallback: DiffUtil.ItemCallback<HomeRoom> = object : DiffUtil.ItemCallback<HomeRoom>() {
            override fun areItemsTheSame(oldItem: HomeRoom, newItem: HomeRoom): Boolean {
                return oldItem.id == newItem.id
            }
            override fun areContentsTheSame(oldItem: HomeRoom, newItem: HomeRoom): Boolean {
                return oldItem == newItem
            }
        }
    }
}
