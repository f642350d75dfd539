/*
 * Provides a shared ConfirmCallback whose onConfirmed ignores the result.
 */
package app.ui.listener

import app.base.BaseActivity

object NoOpBooleanCallback : BaseActivity.ConfirmCallback {
  override fun onConfirmed(confirmed: Boolean) {
    //啥都不回调
  }
}
