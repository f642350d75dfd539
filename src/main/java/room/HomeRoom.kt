package room

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import kotlinx.android.parcel.Parcelize

@Parcelize

data class HomeRoom(val id: Long, val name: String, val deviceCount: Int, val displayOrder: Int) : Parcelable {
    companion object {
        /**
         * Both checks use full data-class equality, so a renamed room counts as a different item
         * rather than a changed one.
         */
        val diffCallback: DiffUtil.ItemCallback<HomeRoom> = object : DiffUtil.ItemCallback<HomeRoom>() {
            override fun areItemsTheSame(oldItem: HomeRoom, newItem: HomeRoom): Boolean {
                return oldItem == newItem
            }
            override fun areContentsTheSame(oldItem: HomeRoom, newItem: HomeRoom): Boolean {
                return oldItem == newItem
            }
        }
    }
}
