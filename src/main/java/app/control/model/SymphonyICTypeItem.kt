/*
 * Supplies two numbered tables of LED driver chips with their timing codes. The alternate table
 * leaves out SM16703 and SM16704, so the rest are numbered differently: WS2811 is 2 there and 4 in
 * the other table. An icType therefore names a chip only together with the table flag it came
 * from.
 */
package app.control.model

/**
 * IC type of a symphony strip, with its high/low code values for bits 1 and 0 and its reset code.
 */
data class SymphonyICTypeItem(
    var icType: Int,
    var icTypeName: String,
    var code_H_1: Int,
    var code_L_1: Int,
    var code_H_0: Int,
    var code_L_0: Int,
    var resetCode: Int
) {
    /** The chip's wiring id as the device reports it: its icType. */
    val wiringId: Int get() = icType

    companion object {
        @JvmStatic
        fun getIcTypes(useAlternateTable: Boolean): MutableList<SymphonyICTypeItem> {
            // Each call builds a new mutable list, so a caller can edit it without affecting other
            // callers.
            val list = ArrayList<SymphonyICTypeItem>()

            // true gives seven chips numbered 1 to 7; false gives nine chips numbered 1 to 9.
            if (useAlternateTable) {
                // The arguments follow the constructor: icType, name, code_H_1, code_L_1,
                // code_H_0, code_L_0 and resetCode.
                list.add(SymphonyICTypeItem(1, "WS2812B", 14, 12, 6, 18, 1000))
                list.add(SymphonyICTypeItem(2, "WS2811", 40, 10, 10, 40, 1000))
                list.add(SymphonyICTypeItem(3, "UCS1903", 40, 10, 10, 40, 480))
                list.add(SymphonyICTypeItem(4, "SK6812", 12, 12, 6, 900, 1600))
                list.add(SymphonyICTypeItem(5, "SK6812RGBW", 12, 12, 6, 900, 1600))
                list.add(SymphonyICTypeItem(6, "INK1003", 12, 12, 6, 900, 1600))
                list.add(SymphonyICTypeItem(7, "UCS2904B", 12, 12, 6, 900, 1600))
            } else {
                list.add(SymphonyICTypeItem(1, "WS2812B", 14, 12, 6, 18, 1000))
                list.add(SymphonyICTypeItem(2, "SM16703", 18, 6, 0, 18, 1600))
                list.add(SymphonyICTypeItem(3, "SM16704", 18, 6, 0, 18, 1600))
                list.add(SymphonyICTypeItem(4, "WS2811", 40, 10, 10, 40, 1000))
                list.add(SymphonyICTypeItem(5, "UCS1903", 40, 10, 10, 40, 480))
                list.add(SymphonyICTypeItem(6, "SK6812", 12, 12, 6, 900, 1600))
                list.add(SymphonyICTypeItem(7, "SK6812RGBW", 12, 12, 6, 900, 1600))
                list.add(SymphonyICTypeItem(8, "INK1003", 12, 12, 6, 900, 1600))
                list.add(SymphonyICTypeItem(9, "UCS2904B", 12, 12, 6, 900, 1600))
            }

            return list
        }
    }
}
