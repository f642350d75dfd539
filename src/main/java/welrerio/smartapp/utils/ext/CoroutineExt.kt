/*
 * Runs a plain block on the main dispatcher from suspending code.
 */
package welrerio.smartapp.utils.ext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runOnUi(action: () -> Unit) {
    withContext(Dispatchers.Main) {
        action()
    }
}
