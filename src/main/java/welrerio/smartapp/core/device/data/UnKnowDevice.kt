/*
 * Provides the fallback BaseDevice returned by the builders when no specific class applies; it
 * reports the UN_KNOW category, a generic bulb icon and no tint.
 */
package welrerio.smartapp.core.device.data

import app.home.model2.GroupDetail
import welrerio.smartapp.R

class UnKnowDevice : BaseDevice {

    /**
     * Passes the fixed string UnKnowDevice as the first superclass argument.
     */
    constructor(entityType: String, productId: Int, mac: String) : super("UnKnowDevice", productId, entityType, mac)

    constructor(deviceBeanWrap: GroupDetail) : super(deviceBeanWrap)

    /**
     * The mac is passed to super twice, and selfAttr gets a copy of deviceAttr, so later changes
     * to the caller's map do not reach it.
     */
    constructor(mac: String, entityType: String, productId: Int, deviceAttr: Map<String, Any>) : super(mac, productId, entityType, mac) {
        selfAttr = deviceAttr.toMutableMap()
    }

    /**
     * Equals productId, which is -1 for the Wi-Fi fallbacks.
     */
    override val deviceType: Int = productId
    override val category: CategoryTypeEnum = CategoryTypeEnum.UN_KNOW
    override val icon: Int get() = R.drawable.ic_lightbulb_outline_black_24dp
    override val tintIcon: Any? get() = null

}
