package app.light.command.model

/** A command packet to be sent to a light device, with pooled reuse support. */
class CommandPacket(
    /** Encoded command bytes ready for transport */
    var data: ByteArray,
    /** Expected response count */
    var responseCount: Int,
    var broadcast: Boolean
)
