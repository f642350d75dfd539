/*
 * An exception holding a numeric code and a message, both printed by toString.
 */
package welrerio.smartapp.base.network.exception

data class CouldResponseException(
    val code: Int,
    override val message: String,
) : Exception() {
    override fun toString(): String {
        return "CouldResponseException(code=$code, message=$message)"
    }
}
