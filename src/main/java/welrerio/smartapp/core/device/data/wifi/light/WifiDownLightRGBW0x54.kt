/*
 * Registers product 0x54 as a down light that reuses the 0x44 RGBW bulb model. It changes only the
 * category and, for devices made from a product id and MAC, the display name.
 */
package welrerio.smartapp.core.device.data.wifi.light

import com.welrerio.annotations.Device
import app.data.AppUtils.getApplicationString
import app.home.model2.GroupDetail
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.local.LocalWifiDevice

@Device(entityType = "TCP_WF", productId = 0x54)
class WifiDownLightRGBW0x54 : WifiBulbRGBW0x44 {
    override val category: CategoryTypeEnum = CategoryTypeEnum.DOWN_LIGHT


    constructor(productId: Int, mac: String) : super(productId, mac) {
        // Runs after the superclass constructor, so it replaces any name set there; the other two
        // constructors keep the inherited name.
        name = getApplicationString(R.string.zg_product_dowlight_rgbw)
    }


    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
}
