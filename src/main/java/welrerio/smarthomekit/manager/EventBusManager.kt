/*
 * Gives out three EventBus instances: a lazily created shared bus, a separate bus for local device
 * discovery data, and the library's process-wide default bus. Events posted on one bus never reach
 * subscribers registered on another, so poster and subscriber must use the same accessor.
 */
package welrerio.smarthomekit.manager

import org.greenrobot.eventbus.EventBus

import app.device.model2.LocalDeviceDiscoverData

object EventBusManager {
    @Volatile
    private var sharedEventBus: EventBus? = null

    @JvmStatic
    val localDevicesEventBus: EventBus by lazy { EventBus() }

    @JvmStatic
    fun getSharedEventBus(): EventBus {
        // Double-checked locking on the @Volatile field creates exactly one shared bus, even when
        // the first calls come from several threads at once.
        if (sharedEventBus == null) {
            synchronized(EventBusManager::class.java) {
                if (sharedEventBus == null) {
                    sharedEventBus = EventBus()
                }
            }
        }
        return sharedEventBus!!
    }

    /** The shared bus, on which the gateway's MQTT receivers post the lights' states. */
    @JvmStatic
    fun getEventBus(): EventBus = getSharedEventBus()

    @JvmStatic
    fun getDefaultEventBus(): EventBus {
        return EventBus.getDefault()
    }

    @JvmStatic
    fun postEvent(data: LocalDeviceDiscoverData) {
        // Only subscribers on localDevicesEventBus receive this; the shared and default buses
        // never see it.
        localDevicesEventBus.post(data)
    }
}
