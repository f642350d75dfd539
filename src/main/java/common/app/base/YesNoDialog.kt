package common.app.base

import app.base.BaseActivity

/** The answer of a yes/no question. */
object YesNoDialog {
    /** Receives true for yes and false for no; it is the screens' confirm callback as well. */
    interface OnResultListener : BaseActivity.ConfirmCallback {
        fun onResult(confirmed: Boolean)

        override fun onConfirmed(ok: Boolean) = onResult(ok)
    }
}
