package app.pair.wifi.activator

import app.server.callback.ApiValueCallback

class ActivatorStartRunnable(
    private val activator: WifiActivator<*>,
    private val device: ApiValueCallback
) : Runnable {

    /**
     * Defers the network-info subscription so it runs wherever this runnable is posted.
     */
    override fun run() {
        activator.subscribeNetworkInfo(device)
    }
}
