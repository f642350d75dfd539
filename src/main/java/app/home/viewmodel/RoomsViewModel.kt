/*
 * Supplies the data for the room list screen. Rooms are rebuilt from HomeInfo through
 * RoomsTransform, and the device list is reduced to a count of devices without a room. That count
 * drives a formatted tips string and the hasDevices flag, which is also published as roomDevices.
 * A room click either shows a toast or calls navigateTo to open RoomDeviceManagerActivity with the
 * room id. getAppContext and navigateTo are called here without being defined in this file.
 */
package app.home.viewmodel

import androidx.arch.core.util.Function
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.home.detail.HomeInfo
import app.ui.image.OneShot
import room.HomeRoom
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.main.home.activity.RoomDeviceManagerActivity
import welrerio.smartapp.main.home.data.HomeDataLayer
import welrerio.smartapp.main.home.viewmodels.RoomsTransform

class RoomsViewModel(
    @JvmField val dataLayer: HomeDataLayer
) : ErrorHandlingViewModel() {

    @JvmField val navigationEvent = MutableLiveData<OneShot<Long?>?>()

    @JvmField val rooms: LiveData<List<HomeRoom>>

    val deviceCount: LiveData<Int>

    @JvmField
    val deviceCountTips: LiveData<String?>

    val hasDevices: LiveData<Boolean?>

    init {
        // Rooms are rebuilt on each HomeInfo emission; a null HomeInfo gives no rooms.
        this.rooms = Transformations.switchMap(dataLayer.getHomeInfoLiveData(), object : Function<HomeInfo?, LiveData<List<HomeRoom>>?> {
            override fun apply(input: HomeInfo?): LiveData<List<HomeRoom>> {
                return liveData<List<HomeRoom>> {
                    // The transform runs in the builder's coroutine each time a new HomeInfo
                    // arrives.
                    emit(RoomsTransform(input?.rooms ?: emptyList()).transform())
                }
            }
        })

        // Recounted on every device list emission. For example, roomIds 0, 5 and -1 give a count
        // of 2.
        this.deviceCount = Transformations.map<List<BaseDevice>, Int>(
            dataLayer.deviceRepository.getDeviceListLiveData(),
            object : Function<List<BaseDevice>, Int> {
                override fun apply(devices: List<BaseDevice>): Int {
                    // Broj devices koji NE pripadaju nijednoj sobi (roomId <= 0)
                    var count = 0
                    for (dev in devices) {
                        if (dev.roomId <= 0) {
                            count++
                        }
                    }
                    return count
                }
            }
        )

        // The count is passed as a string format argument, so a count of 3 puts "3" into
        // str_device_room_tips.
        this.deviceCountTips = Transformations.map<Int, String?>(deviceCount, object : Function<Int, String?> {
            override fun apply(input: Int): String {
                return getAppContext().getString(
                    R.string.str_device_room_tips, input.toString()
                )
            }
        })

        // Is true only when at least one device has roomId <= 0. Kotlin runs initializers in
        // textual order, so hasDevices has to be assigned here before the roomDevices initializer
        // below reads it.
        this.hasDevices = Transformations.map<Int, Boolean?>(deviceCount, object : Function<Int, Boolean?> {
            override fun apply(count: Int): Boolean? {
                return count > 0
            }
        })
    }

    /** HomePagerBinding reads hasDevices under the field name roomDevices. */
    @JvmField
    val roomDevices: LiveData<Boolean?> = hasDevices

    fun onRoomClicked(room: HomeRoom) {
        // A room with zero devices stops here with a toast, and no navigation happens.
        if (room.deviceCount == 0) {
            AppUtils.showToastResource(R.string.home_room_no_device_in_room)
            return
        }

        // The room id is passed under the key ARG_ROOM_ID in the navigation bundle.
        navigateTo(
            RoomDeviceManagerActivity::class.java,
            bundleOf(kotlin.Pair("ARG_ROOM_ID", room.id))
        )
    }

    class Factory(private val dataLayer: HomeDataLayer) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Creates this ViewModel for any requested class and casts it to T without a check.
            return RoomsViewModel(dataLayer) as T
        }
    }
}
