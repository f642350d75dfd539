/*
 * Runs a BLE search for Wi-Fi devices once an action reports success. onSuccess routes the
 * scanner's callbacks to the builder's listener, starts a scan through a new session, and arms a
 * timer that stops the scanner after timeOut milliseconds and reports onFinished. onFailure only
 * stops the scanner. The timer is kept in a field so that a failed scan can cancel the pending
 * finish.
 */
package app.wifi.discover

import android.annotation.SuppressLint
import android.bluetooth.le.ScanSettings
import app.base2.AppContext
import app.ble.scan.BleScanCallback
import app.ble.scan.BleScanSession
import app.ble.scan.BleScanner
import app.ble.scan.BleScannerFactory
import app.device.callback.ActionListener
import app.server.common.Logger
import ble.wifi.LedNetWifiDevice
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.WifiSearchBuilder

internal class WifiSearchTask(private val searchBuilder: WifiSearchBuilder) : ActionListener {

    private val bleScanner: BleScanner

    /**
     * Null until a positive timeout arms the timer.
     */
    private var timerDisposable: Disposable? = null

    init {
        bleScanner = BleScanner(AppContext.getInstance().context)
    }

    @SuppressLint("CheckResult")
    override fun onSuccess() {
        bleScanner.callback = object : BleScanner.Callback {
            override fun onScanFailed(errorCode: Int) {
                // Cancelling the timer first keeps the listener from being told onFinished twice,
                // once now and once at timeout.
                timerDisposable?.dispose()
                if (searchBuilder.listener != null) {
                    searchBuilder.listener.onFinished()
                }
                Logger.logToFile("WIFI BLE SCAN FAILED: $errorCode", "PAIR-WIFI")
            }

            override fun onDeviceFound(ledNetWFDevices: LedNetWifiDevice) {
                if (searchBuilder.listener != null) {
                    searchBuilder.listener.onDeviceFound(ledNetWFDevices)
                }
            }
        }
        // The session takes over the scanner's context and a callback that wraps the scanner, and
        // is stored on the scanner so that stop can reach it.
        val session = BleScanSession(bleScanner.context, BleScanCallback(bleScanner))
        bleScanner.session = session
        synchronized(session) {
            // If no scanner is available, no scan starts and only the timer ends the search.
            val scanner = BleScannerFactory.getScanner(session.context)
            // low-latency scan, every result reported right away
            scanner?.startScan(
                null,
                ScanSettings.Builder().setReportDelay(0).setScanMode(2).build(),
                session.scanCallback
            )
        }

        val timeout = searchBuilder.timeOut
        // A timeOut of zero or less arms no timer, so only a scan failure reports onFinished. For
        // example, 10000 stops the scan after ten seconds.
        if (timeout > 0) {
            timerDisposable = Single.timer(timeout.toLong(), TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Long> {
                    bleScanner.stop()
                    if (searchBuilder.listener != null) {
                        searchBuilder.listener.onFinished()
                    }
                })
        }
    }

    override fun onFailure() {
        bleScanner.stop()
    }
}
