/*
 * Translates between WiringType and the integer wiring codes devices use, with a different
 * numbering per entity type. Wi-Fi devices use the enum ordinal, so codes 0 to 7 follow the
 * declaration order above. Private mesh devices use the PvtWiringWithCode table, where codes 1 to
 * 7 name the seven wiring kinds and WiringTypeNone has no code. Any other entity type maps to
 * WiringTypeNone and code 0.
 */
package welrerio.smartapp.core.device.data

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

enum class WiringType(val wiringName :String) {

        /**
         * 未选择
         */
        WiringTypeNone("NONE"),

        /**
         * 单调光
         */
        WiringTypeDIM("DIM"),

        /**
         * 双调光
         */
        WiringTypeCCT("CCT"),

        /**
         * RGB调光
         */
        WiringTypeRGB("RGB"),

        /**
         * RGB+W
         */
        WiringTypeRGBW("RGB&W"),

        /**
         * RGB+CCT
         */
        WiringTypeRGBCW("RGB&CCT"),

        /**
         * RGB/W
         */
        WiringTypeRGBWOr("RGB/W"),

        /**
         * RGB/CT
         */
        WiringTypeRGBCWOr("RGB/CCT");

        companion object{
                fun map(entityType :String,code :Int):WiringType{
                    return when (entityType){
                        EntityTypeEnum.TCP_WIFI.value -> {
                                // The code is used as an index into the entries, so it must lie in
                                // 0..7, and reordering the entries changes every Wi-Fi code.
                                WiringType.values()[code]
                        }
                        EntityTypeEnum.PVT_MESH_DEVICE.value -> {
                            PvtWiringWithCode[code]?:WiringTypeNone
                        }
                        else -> {
                            WiringTypeNone
                        }
                    }
                }

                fun map2Code(entityType :String,wiringType :WiringType):Int{
                    return when (entityType){
                        EntityTypeEnum.TCP_WIFI.value -> {
                            wiringType.ordinal
                        }
                        EntityTypeEnum.PVT_MESH_DEVICE.value -> {
                            // Finds the position of the value and then takes the key at that
                            // position, which relies on mapOf keeping insertion order. For
                            // example, WiringTypeCCT sits at position 6 and gives key 7, while
                            // WiringTypeNone gives -1 and falls back to 0.
                            val index = PvtWiringWithCode.values.indexOfFirst {
                                    it == wiringType
                            }

                            PvtWiringWithCode.keys.elementAtOrNull(index)?:0
                        }
                        else -> {
                            0
                        }
                    }
                }
        }
}
