package common.security.crypto

/** Byte helpers of the encryption code. */
object AES256Encryption {

    /** Lower-case hex, two digits a byte: {0x0f, 0xa0} gives "0fa0". */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            builder.append(Character.forDigit((b.toInt() shr 4) and 0xF, 16))
            builder.append(Character.forDigit(b.toInt() and 0xF, 16))
        }
        return builder.toString()
    }
}
