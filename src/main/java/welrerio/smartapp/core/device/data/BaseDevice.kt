/*
 * Holds one device's identity, placement and attribute maps, filled either from a GroupDetail
 * record or from a LocalWifiDevice, while subclasses supply type, category and icons. Live state
 * arrives through deviceState, whose setter merges property maps so a partial update keeps earlier
 * keys; stateData and the online checks read from it. Capabilities combine the CapabilityManager
 * list with two extras chosen by entityType and the moduleID in selfAttr, and the timer limit also
 * depends on entityType.
 */
package welrerio.smartapp.core.device.data

import app.device.model.DeviceSnapshot
import app.device.model.status.OnlineStatus
import app.home.model2.GroupDetail
import app.server.common.AppHelper
import welrerio.smartapp.core.device.data.capability.CapabilityManager
import welrerio.smartapp.core.device.data.capability.base.ITimerCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.OnlineStatusEnum

abstract class BaseDevice(
    name: String,
    val productId: Int,
    val entityType: String,
    val mac: String,
) :
    OnlineStatus, ITimerCapability {
    /**
     * Stays -1 unless a secondary constructor sets it; the LocalWifiDevice path uses the MAC read
     * as hex, which isLocalWifiDevice checks.
     */
    var id = -1L

    /** 首页ID */
    var homeId = -1L
        /**
         * Placement fields are written only inside this class, by the GroupDetail constructor;
         * local Wi-Fi devices keep -1.
         */
        private set

    /** 房间ID */
    var roomId = -1L
        private set
    var name = name

    abstract val deviceType: Int
    abstract val category: CategoryTypeEnum
    abstract val icon: Any
    abstract val tintIcon: Any?


    /** 房间里的排序索引 */
    var roomDisplayOrder = -1
        private set

    /** 首页里的排序索引 */
    var homeDisplayOrder = -1
        private set

    /**
     *  自定义属性列表
     */
    var customAttr: MutableMap<String, Any?> = mutableMapOf()

    /**
     * 应用存储修改过的属性列表
     */
    var selfAttr: MutableMap<String, Any?> = mutableMapOf()


    /**
     * Example: old {a=1, b=2} plus new {b=3} stores {a=1, b=3} in the new snapshot's own
     * properties. Assigning null drops the old state, so nothing carries into the next snapshot.
     */
    var deviceState: DeviceSnapshot? = null
        set(value) {
            // merge the previous properties with the new ones, new values win
            val properties = HashMap<String, Any?>()
            field?.properties?.let { properties.putAll(it) }
            value?.properties?.let { properties.putAll(it) }
            value?.properties = properties
            field = value
        }

    /**
     * With no deviceState every online check below reports offline.
     */
    private val onlineStatus: OnlineStatus?
        get() = deviceState?.status


    open val capabilitys: List<String>
        get() {
            val capability = CapabilityManager.getDeviceCapability(this)
            // Without a moduleID in selfAttr only the manager's list is returned; the TCP Wi-Fi
            // and version 5 test matches enableSupportUniteCommand.
            val moduleId = selfAttr["moduleID"]?.toString()
            if (entityType == EntityTypeEnum.TCP_WIFI.value && moduleId != null) {
                val type = AppHelper.createModuleType(moduleId)
                if (type.moduleVersion >= 5) {
                    capability.add("UniteCommand")
                    capability.add("Candle")
                }
            }
            return capability
        }

    open fun getCustomAttrValue(key: String): Any? = this.customAttr[key]

    val stateData: Map<String, Any?>
        get() = this.deviceState?.properties ?: emptyMap()

    open fun getSelfAttrValue(key: String): Any? = this.selfAttr[key]

    var version = -1

    /**
     * Maps GroupDetail fields as written: ownerAvatar to name, state to productId, title to
     * entityType, ownerName to mac.
     */
    constructor(sdkDevice: GroupDetail) : this(
        sdkDevice.ownerAvatar,
        sdkDevice.state,
        sdkDevice.title,
        sdkDevice.ownerName
    ) {
        this.id = sdkDevice.createTime
        this.homeId = sdkDevice.homeId
        this.roomId = sdkDevice.groupId
        this.roomDisplayOrder = sdkDevice.count
        this.homeDisplayOrder = sdkDevice.sortOrder
        this.customAttr = sdkDevice.extras ?: mutableMapOf()
        this.selfAttr = sdkDevice.attributes ?: mutableMapOf()
        this.version = sdkDevice.level
    }

    constructor(localWifiDevice: LocalWifiDevice) : this(
        localWifiDevice.name,
        localWifiDevice.productId,
        EntityTypeEnum.TCP_WIFI.value,
        localWifiDevice.mac
    ) {
        // Throws NumberFormatException for a non-hex mac; "A1B2" gives 41394.
        this.id = mac.toLong(16)
        this.selfAttr = mutableMapOf(
            "localIP" to localWifiDevice.localIp,
            "moduleID" to localWifiDevice.moduleID,
            "firmwareVer" to localWifiDevice.firmwareVer,
        )
        // The custom data map is copied, so edits through this device stay off the stored row
        // until it is saved.
        this.customAttr = localWifiDevice.customData.toMutableMap()
        this.version = localWifiDevice.version
    }

    fun haveCapability(capability: String): Boolean =
        this.capabilitys.any { capability == it }

    /**
     * True when any requested name is in the list; no arguments give false, and each call
     * recomputes capabilitys.
     */
    fun haveOneOfThemCapability(vararg capabilitys: String): Boolean =
        this.capabilitys.any { e1 -> capabilitys.any { e2 -> e1 == e2 } }


    /**
     * 6 timers for TCP Wi-Fi, 8 for PVT mesh, 0 for other types, SIG mesh included.
     */
    override fun getMaxTimerList(): Int {
        return when (entityType) {
            EntityTypeEnum.TCP_WIFI.value -> 6
            EntityTypeEnum.PVT_MESH_DEVICE.value -> 8
            else -> 0
        }
    }

    override fun isLocalOnline(): Boolean = onlineStatus?.isLocalOnline() ?: false

    override fun isOnline(): Boolean = (onlineStatus?.isOnline() ?: false)

    override fun isRemoteOnline(): Boolean = (onlineStatus?.isRemoteOnline() ?: false)

    override fun onlineStatusEnum(): OnlineStatusEnum = onlineStatus?.onlineStatusEnum()
        ?: OnlineStatusEnum.OffLine
}
