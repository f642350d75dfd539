/*
 * A member-less BasePresenter shared through one static INSTANCE field.
 */
package app.device.wifi.bind

import app.home.base.BasePresenter

class NoopAction : BasePresenter() {
    companion object {
        @JvmField val INSTANCE = NoopAction()
    }
}
