package wifi.util

/** The four bytes of this value, lowest first: 0x012C gives {0x2C, 0x01, 0x00, 0x00}. */
fun Int.toBytes(): ByteArray =
    byteArrayOf(toByte(), (this shr 8).toByte(), (this shr 16).toByte(), (this shr 24).toByte())
