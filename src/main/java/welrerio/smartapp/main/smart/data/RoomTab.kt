/*
 * A parcelable room tab, with a plus operator that puts one tab ahead of a list.
 */
package welrerio.smartapp.main.smart.data

import android.os.Parcelable
import android.os.Parcel

data class RoomTab(val roomId:Long,val tabName:String) :Parcelable{

    /**
     * createFromParcel must read in this same order, long then string, and its !! throws if the
     * name comes back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeString(tabName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoomTab> {
            override fun createFromParcel(parcel: Parcel): RoomTab = RoomTab(parcel.readLong(), parcel.readString()!!)

            override fun newArray(size: Int): Array<RoomTab?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns a new list with this tab at index 0 and leaves the argument unchanged, so tab +
     * listOf(a, b) gives [tab, a, b].
     */
    operator fun plus(roomTabs: List<RoomTab>): List<RoomTab> {
        return roomTabs.toMutableList().apply {
            add(0,this@RoomTab)
        }
    }
}
