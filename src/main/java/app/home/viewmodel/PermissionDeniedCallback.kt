package app.home.viewmodel

import app.base.BaseActivity

/**
 * Callback for the no-permission confirmation dialog
 */
object PermissionDeniedCallback : BaseActivity.ConfirmCallback {
    /**
     * Only informs the user, so either answer is ignored.
     */
    override fun onConfirmed(confirm: Boolean) {
    }
}
