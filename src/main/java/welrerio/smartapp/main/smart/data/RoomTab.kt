package welrerio.smartapp.main.smart.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RoomTab(val roomId:Long,val tabName:String) :Parcelable{

    /**
     * Returns a new list with this tab first and the given tabs after it; the argument list is
     * left unchanged.
     */
    operator fun plus(roomTabs: List<RoomTab>): List<RoomTab> {
        return roomTabs.toMutableList().apply {
            add(0,this@RoomTab)
        }
    }
}
