package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

/**
 * 蜡烛效果
 */
@Capability(name = "Candle")
interface CandleCapability {

}
