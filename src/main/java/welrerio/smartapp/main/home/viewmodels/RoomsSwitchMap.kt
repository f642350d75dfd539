/*
 * Builds the sorted room list for a home off the caller's thread and emits it into a LiveData
 * scope.
 */
package welrerio.smartapp.main.home.viewmodels

import androidx.lifecycle.LiveDataScope
import room.HomeRoom
import app.home.detail.HomeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoomsSwitchMap(
    private val homeInfo: HomeInfo?,
) {
    suspend fun emit(scope: LiveDataScope<List<HomeRoom>>) {
        val rooms = homeInfo?.rooms
        // A null home or a null room list emits an empty list instead of nothing.
        val myRooms: List<HomeRoom> = rooms?.let {
            withContext(Dispatchers.Default) {
                RoomsTransform(it).transform()
            }
        } ?: emptyList()
        scope.emit(myRooms)
    }
}
