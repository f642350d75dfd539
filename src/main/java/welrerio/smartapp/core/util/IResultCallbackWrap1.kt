/*
 * Function object taking no arguments whose invoke does nothing.
 */
package welrerio.smartapp.core.util

object IResultCallbackWrap1 : () -> Unit {
    override fun invoke() {
    }

}
