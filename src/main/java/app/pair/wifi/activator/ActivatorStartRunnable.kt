/*
 * When run, starts the activator's network-info subscription and hands it the callback that
 * receives the GroupDetail result.
 */
package app.pair.wifi.activator

import app.home.model2.GroupDetail
import app.server.callback.ApiValueCallback

class ActivatorStartRunnable(
    private val activator: WifiActivator,
    private val device: ApiValueCallback<GroupDetail>
) : Runnable {

    override fun run() {
        activator.subscribeNetworkInfo(device)
    }
}
