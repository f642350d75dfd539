package app.device.bind

import app.base.ErrorHandlingViewModel
import e0.a.a.a.j
import f0.q.f0_2
import f0.q.h0_2
import f0.q.v
import h0.n.d.x
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.add.data.ProductEnum
import welrerio.smarthomekit.http.dto.device.DeviceBindGuide

class BindDeviceGuideViewModel(
    private val productEnum: ProductEnum,
    private val deviceDataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {
    /**
     * Loading is reported by pushing step value 2 into bindStep, not through a separate flag.
     */
    override fun showLoading() {
        bindStep.l(2)
    }

    class Factory(
        private val productEnum: ProductEnum,
        private val deviceDataLayer: DeviceDataLayer
    ) : h0_2.d_2() {

        override fun <T : f0_2> a(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BindDeviceGuideViewModel(productEnum, deviceDataLayer) as T
        }
    }

    val bindStep = v<Int>()
    val bindGuide = v<DeviceBindGuide>()

    init {
        // The guide is fetched once, when the view model is built; a new guide for the same
        // product needs a new instance.
        x.n2(j.h0(this), null, null, {
            /* 加载设备绑定指南 */
            bindGuide.l(deviceDataLayer.getDeviceBindGuide(productEnum))
        }, 3, null)
    }
}
