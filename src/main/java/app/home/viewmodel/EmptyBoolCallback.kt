/*
 * Confirmation callback that ignores the answer given.
 */
package app.home.viewmodel

import app.base.BaseActivity

object EmptyBoolCallback : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirm: Boolean) {}
}
