@file:JvmName("WiringTypeKt")

package welrerio.smartapp.core.device.data

import welrerio.smartapp.core.device.data.WiringType.*

val PvtWiringWithCode = mapOf(
        1 to WiringTypeRGB,
        2 to WiringTypeRGBWOr,
        3 to WiringTypeRGBW,
        4 to WiringTypeRGBCWOr,
        5 to WiringTypeRGBCW,
        6 to WiringTypeDIM,
        7 to WiringTypeCCT
)
