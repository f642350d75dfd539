package welrerio.smartapp.device.info.data

import app.data.AppUtils
import welrerio.smartapp.R

/**
 * What a mesh plug does when its power comes back, as the device reports it in byte 6 of its
 * attribute reply: the non-negative values are the ones a user can choose; STATE_LOADING and
 * STATE_FAILED only stand for a state not known yet or not readable.
 */
enum class ElectrifyState(val value: Int, private val nameRes: Int) {
    STATE_FAILED(-2, R.string.electrify_state_failed),
    STATE_LOADING(-1, R.string.electrify_state_loading),
    STATE_OFF(0, R.string.electrify_state_off),
    STATE_ON(1, R.string.electrify_state_on),
    STATE_MEMORY(2, R.string.electrify_state_memory);

    fun getName(): String = AppUtils.getApplicationString(nameRes)

    companion object {
        /** The state with this value; an unknown value reads as STATE_FAILED. */
        @JvmStatic
        fun valueOf(value: Int): ElectrifyState = values().firstOrNull { it.value == value } ?: STATE_FAILED
    }
}
