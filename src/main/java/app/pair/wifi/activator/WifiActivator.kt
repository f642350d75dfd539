/*
 * Pairs a device onto Wi-Fi in WIFI or BLE mode through the DeviceCallback methods, and each
 * method reports through an API callback. In BLE mode, onError opens the BLE link that onConnected
 * and onStateLoaded require. onDisconnected sends Wi-Fi credentials and cloud parameters.
 * onStateLoaded waits until the device reports both network codes as 0, then binds it on the
 * server. WIFI mode runs the matching steps through runAsync pipelines. activatorData, serverHost
 * and the retry counters carry state between steps, and onDisconnected and binding need
 * activatorData to be set first. After onDestroy, onConnected, onDisconnected and onStateLoaded
 * report -999.
 */
package app.pair.wifi.activator

import android.annotation.SuppressLint
import androidx.core.util.Consumer
import app.base2.AppGlobals
import app.device.callback.DeviceCallback
import app.device.model2.DeviceState
import app.device2.DeviceRepository
import app.home.base.BasePresenter
import app.home.model2.GroupDetail
import app.server.callback.ApiValueCallback
import app.server.callback.ApiVoidCallback
import app.server.common.AppHelper
import app.server.common.Logger
import app.wifi.discover.WifiDiscoverListener
import ble.wifi.BleWifiProvisioner
import ble.wifi.TcpWifiProvisioner
import ble.wifi.WifiProvisioner
import com.example.blelibrary.protocol.WifiState
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.tcp_wifi.WifiLocalManager
import welrerio.smarthomekit.device.sdk.tcp_wifi.activator.WifiActivatorException
import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.ActivatorMode
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module
import welrerio.smarthomekit.device.sdk.tcp_wifi.scan.DeviceDiscover
import welrerio.smarthomekit.http.dto.device.BindTCPDeviceRequest
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

/**
 * While fewer than 4 delayed retries have run, re-posts ActivatorStartRunnable on the main handler
 * after 5 s, so the count goes 0 to 4 over about 20 s. The next call resets the count. It fails
 * with -7 only when a provisioner exists and reports disconnected; otherwise it fails with -3, and
 * a null bleService also gives -3.
 */
private fun scheduleRetry(activator: WifiActivator, callback: ApiValueCallback<GroupDetail>) {
    if (activator.delayRetryCount < 4) {
        activator.delayRetryCount++
        AppGlobals.mainHandler.postDelayed(ActivatorStartRunnable(activator, callback),
            5000L)
    } else {
        activator.delayRetryCount = 0
        if (activator.bleService?.isConnected == false) {
            callback.onError(-7, "Ble not client")
        } else {
            callback.onError(-3, "")
        }
    }
}
@SuppressLint("MissingPermission")
class WifiActivator(internal val activatorBuilder: BleDeviceInfo) : BasePresenter(), DeviceCallback {
    /**
     * These values are read from BleDeviceInfo fields as they stand: ssid from name, password from
     * mac, userId from bindTime and deviceName from token.
     */
    internal val ssid = activatorBuilder.name
    internal val password = activatorBuilder.mac
    private val userId = activatorBuilder.bindTime
    private var deviceName = activatorBuilder.token

    /**
     * Assigned only in configureWifiOverBle, from the first element of getTokenAndServer, and sent
     * with the bind request.
     */
    internal var serverHost : String? = null
    private var bindingService: DeviceRepository = AppHelper.getDeviceService()
    /**
     * In BLE mode this holds the shared provisioner chosen in init; in other modes it stays null.
     * onDestroy closes and clears it.
     */
    internal var bleService: WifiProvisioner? = null
    /**
     * Must be filled by an earlier step before onDisconnected or binding runs; the bind request
     * and the mac match in onStatusChanged read it.
     */
    internal var activatorData: DeviceState? = null

    /**
     * Holds the latest pipeline subscription; each step overwrites it, and onDestroy disposes it.
     */
    private var disposable: Disposable? = null
    private var destroyed = false
    /**
     * Counts BLE configuration reattempts from 0 to 2; it resets on success and when the retries
     * run out.
     */
    private var connectRetryCount = 0
    /**
     * Changed by scheduleRetry and reset to 0 once the device reports both network codes as 0.
     */
    internal var delayRetryCount = 0

    init {
        if (activatorBuilder.activatorMode == ActivatorMode.BLE) {
            if ( activatorBuilder.device != null) {

                // A device version above 1 uses BleWifiProvisioner: version 2 gives BLE, while
                // version 1 or lower gives TcpWifiProvisioner. Each class keeps one shared
                // instance, created on first use.
                bleService = if (activatorBuilder.device.version > 1) {
                    BleWifiProvisioner.instance ?: BleWifiProvisioner().also { BleWifiProvisioner.instance = it }
                } else {
                    TcpWifiProvisioner.instance ?: TcpWifiProvisioner().also { TcpWifiProvisioner.instance = it }
                }
            } else {
                // BLE mode cannot proceed without a device, so construction fails here instead of
                // leaving bleService null.
                throw IllegalArgumentException("BLE mode parameter \"ledNetWFDevice\" must not be null!!")
            }
        } else {
            // In non-BLE modes the local manager's running flag is cleared during pairing;
            // onDestroy and a successful bind set it back to true.
            WifiLocalManager.getInstance().running.set(false)
        }
    }
    override fun onConnected(callback: ApiVoidCallback) {
        if (destroyed) {
            callback.onError(-999, "Activator already destroy")
            return
        }
        // WIFI mode runs ModuleDetectionSubscriber through runAsync with a 15 s limit, and results
        // and errors arrive on the main thread.
        if (activatorBuilder.activatorMode == ActivatorMode.WIFI) {
            disposable = runAsync(
                ModuleDetectionSubscriber<Any>(
                    this
                )
            )
                .timeout(15L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ActivatorDataCacheConsumer<Any>(
                        this,
                        callback
                    ),
                    ActivatorErrorHandler(callback),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        } else {
            // BLE mode needs a connected provisioner and allows the WifiNetworkInfoSource step 17
            // s.
            if (bleService != null && bleService?.isConnected ?: false) {
                disposable = Single.create(WifiNetworkInfoSource<Any>(this))
                    .timeout(17L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ActivatorDataStoreConsumer<Any>(
                        this,
                        callback
                    ), ActivatorErrorHandler(callback))
            } else {
                callback.onError(-7, "BLE not client")
            }
        }
    }

    override fun onDisconnected(callback: ApiVoidCallback) {
        if (destroyed) {
            callback.onError(-999, "Activator already destroy")
            return
        }
        // Without activatorData there is nothing to configure, so this fails before any pipeline
        // starts.
        if (activatorData == null) {
            callback.onError(-999, "device data is null!!")
            return
        }
        if (activatorBuilder.activatorMode == ActivatorMode.WIFI) {
            // WIFI mode configures the module through ModuleWifiConfigurer with a 10 s limit.
            disposable = runAsync(
                ModuleWifiConfigurer<Any>(
                    this
                )
            ).timeout(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ActivatorCompletionHandler<Any>(callback),
                    ActivatorErrorHandler(callback),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        } else {
            configureWifiOverBle(callback)
        }
    }

    internal fun  subscribeNetworkInfo( callback: ApiValueCallback<GroupDetail>){
        // The condition reduces to: a provisioner exists and reports connected; otherwise the call
        // fails with -7.
        if (bleService != null && (bleService == null || bleService?.isConnected ?: false)) {
            bleService!!.requestNetworkInfo(
                {
                    // When both codes are 0, the retry count resets and server binding starts. Any
                    // other pair (for example LAN 0 and WAN 3) or a failed request goes through
                    // scheduleRetry, unless the activator has been destroyed.
                    if (it.getLANcode() == 0 && it.getWANcode() == 0) {
                        delayRetryCount = 0
                        bindDeviceRemotely(callback)
                    } else {
                        if (!destroyed) {
                            scheduleRetry(this@WifiActivator, callback)
                        }
                    }
                }, {
                    if (!destroyed) {
                        scheduleRetry(this@WifiActivator, callback)
                    }
                }
            )
        } else {
            callback.onError(-7, "Ble not client")
        }
    }

    /**
     * Sends the credentials over BLE and then, on a non-error state, pushes cloud parameters. The
     * whole chain must finish within 25 s or it ends with a TimeoutException.
     */
    private fun configureWifiOverBle( callback: ApiVoidCallback) {
        disposable = Single.create(

            SingleOnSubscribe<Unit> { emitter ->
                bleService!!.configureWifi(ssid,
                    password,
                    0,
                    { wifiState: WifiState ->
                        val state = wifiState.getState()
                        // states 1, 5, 8 and 9 end the configuration with an error
                        if (state == 1 || state == 5 || state == 8 || state == 9) {
                            emitter.tryOnError(
                                WifiActivatorException(
                                    wifiState.getState(),
                                    "wifi state error: " + wifiState.getState()
                                )
                            )
                        } else {
                            // The module id selects a token/server pair: the first element becomes
                            // serverHost for the later bind request, and the second is the server
                            // passed to requestCloudParam.
                            val module = activatorData!!.module
                            val moduleId = module.moduleID
                            val tokenAndServer  = WifiServerInfo.getTokenAndServer(moduleId)
                            val server = tokenAndServer.second
                            serverHost = tokenAndServer.first
                            if (server == null) {
                                emitter.tryOnError(WifiActivatorException(-6, "server url not init!!"))
                            } else {
                                bleService!!.requestCloudParam(server, serverHost, UnitSuccessHandler<Any>(emitter), BleConfigErrorHandler<Any>(emitter))
                            }
                        }
                    },{  t ->
                        emitter.tryOnError(
                            WifiActivatorException(
                                -6,
                                "unknow error by blelib: " + t.message
                            )
                        )
                    })
            })
            .timeout(25L, TimeUnit.SECONDS)
            .subscribe({
                // Success clears the retry count, so a later configuration starts with a full set
                // of retries.
                connectRetryCount = 0
                callback.onSuccess()
            },
                { throwable ->
                    if (throwable is WifiActivatorException) {
                        // -6 and 8 (password mismatch) fail at once; other state errors retry the
                        // whole configuration up to 2 more times before reporting through
                        // reset.
                        when (throwable.errorCode) {
                            -6 -> callback.onError(
                                throwable.errorCode,
                                "ble config remote failed!!"
                            )
                            8 -> callback.onError(
                                throwable.errorCode,
                                "wifi password mismatch!!"
                            )
                            else -> if (!destroyed) {
                                // If state 3 fails every time, attempts run with the count at 0, 1
                                // and 2, giving three configurations in all before the reset.
                                if (connectRetryCount < 2) {
                                    connectRetryCount++
                                    configureWifiOverBle(callback)
                                } else {
                                    connectRetryCount = 0
                                    bleService!!.reset { callback.onError(
                                        throwable.errorCode,
                                        ""
                                    ) }
                                }
                            }
                        }
                    } else if (throwable is TimeoutException) {
                        // Timeouts and unknown errors are not retried; the reset runs before the
                        // callback fires.
                        bleService!!.reset { callback.onError(-25, "") }
                    } else {
                        bleService!!.reset { callback.onError(-404, "") }
                    }
                })
    }

    /**
     * Built fresh on each read from activatorData, which must be non-null. deviceName falls back
     * to "WIFI DEVICE", and serverHost may be null.
     */
    private val bindTCPDeviceRequest: BindTCPDeviceRequest
        get() {
            return BindTCPDeviceRequest(
                userId, deviceName ?: "WIFI DEVICE", EntityTypeEnum.TCP_WIFI.value,
                activatorData!!.module.mac,
                activatorData!!.type,
                activatorData!!.status,
                activatorData!!.securityId,
                activatorData!!.module.moduleID,
                activatorData!!.ssid,
                serverHost
            )
        }

    /**
     * Tries the bind up to 5 times and sleeps 5 s after each of the first four failures. A device
     * that never comes online therefore costs 20 s of sleep plus five server round trips before -3
     * is raised.
     */
    private fun bindDeviceRemotely(callback: ApiValueCallback<GroupDetail>) {
        disposable =
            runAsync(Task@{ emitter: ObservableEmitter<GroupDetail> ->
                var groupDetail: GroupDetail? = null
                for (i in 0 until 5) {
                    // If the subscription is disposed between attempts, the task ends without
                    // emitting anything.
                    if (emitter.isDisposed) {
                        return@Task
                    } else {
                        try {
                            val result = bindingService.bindTCPDevice(bindTCPDeviceRequest)
                            // An offline result, or any exception from the bind, fetch or save,
                            // counts as a failed attempt.
                            if (result.isOnline) {
                                val detailWrapper = bindingService.api.getDeviceInfo(
                                    result.deviceId,
                                    userId
                                )
                                groupDetail =
                                    bindingService.saveDevice(userId, detailWrapper, result.homeDisplayOrder)
                            }
                        } catch (e: java.lang.Exception) {
                            groupDetail = null
                        }
                    }
                    if (groupDetail == null) {
                        if (i < 4) {
                            AppHelper.sleepQuietly((5 * 1000).toLong())
                        }
                    } else {
                        break
                    }
                }
                if (groupDetail != null) {
                    if (!emitter.isDisposed) {
                        // Only after a successful bind does the local manager resume and finish
                        // binding, and only if the subscriber is still present.
                        WifiLocalManager.getInstance().running.set(true)
                        WifiLocalManager.getInstance().finishBinding()
                        emitter.onNext(groupDetail)
                    }
                } else {
                    emitter.tryOnError(WifiActivatorException(-3, "Remote activator failed"))
                }
                // After tryOnError the emitter is already terminated, so in that case this
                // onComplete has no effect.
                emitter.onComplete()
            }).subscribe(
                { groupDetail: GroupDetail ->
                    callback.onSuccess(groupDetail)
                },
                { throwable ->
                    if (throwable is WifiActivatorException) {
                        // WifiActivatorException keeps its own code; other throwables go to
                        // CallBackErrorHandel.
                        callback.onError(throwable.errorCode, throwable.msg)
                    } else {
                        CallBackErrorHandel(
                            callback
                        ).accept(throwable)
                    }
                },
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
    }


    /**
     * Scans the local network with DeviceDiscover and succeeds when a found module's mac matches
     * activatorData's module mac. On a match it disposes the scan subscription, drops the listener
     * and clears pending handler messages to stop the scan.
     */
    override fun onStatusChanged(callback: ApiVoidCallback) {
        try {
            val discover = DeviceDiscover(AppGlobals.application)
            discover.listener = object : WifiDiscoverListener {
                override fun onDeviceFound(module: Module) {
                    if (module.mac == activatorData?.module?.mac) {
                        if (!destroyed) {
                            callback.onSuccess()
                            discover.scanDisposable?.dispose()
                            discover.listener = null
                            discover.handler.removeCallbacksAndMessages(null)
                        }
                    }
                }

                override fun onScanFinished() {
                    if (destroyed) {
                        return
                    }
                    // If the scan ends without a match, it reports -1.
                    callback.onError(-1, "device not found")
                }
            }
            discover.startScan()
        } catch (e: java.lang.Exception) {
            if (destroyed) {
                return
            }
            // An exception while creating or starting the scan maps to -404 with the exception's
            // message.
            callback.onError(-404, e.message)
        }
    }



    /**
     * WIFI mode binds at once; BLE mode first polls the device's network codes through
     * subscribeNetworkInfo.
     */
    override fun onStateLoaded(callback: ApiValueCallback<GroupDetail>) {
        if (destroyed) {
            callback.onError(-999, "Activator already destroy")
            return
        }
        if (activatorBuilder.activatorMode == ActivatorMode.WIFI) {
            bindDeviceRemotely(callback)
        } else {
            subscribeNetworkInfo(callback)
        }
    }

    override fun onDestroy() {
        // The running flag is restored before the early return, so repeated calls still set it;
        // the rest runs only once.
        WifiLocalManager.getInstance().running.set(true)
        if (destroyed) {
            return
        }
        destroyed = true
        disposable?.dispose()
        disposable = null
        // Closing here acts on the shared provisioner instance selected in init.
        bleService?.close()
        bleService = null
    }

    override fun onError(callback: ApiVoidCallback) {
        // A provisioner that is already connected succeeds at once without reconnecting.
        if (bleService?.isConnected ?: false) {
            callback.onSuccess()
        } else {
            disposable =  Single.create(
                SingleOnSubscribe<Unit> { emitter ->
                    var retryCount = 0
                    // retryCount is local to each subscription. A failed connect is retried twice
                    // through the same listener, three attempts in all, before -4, and the 25 s
                    // timeout bounds all of them.
                    bleService!!.connect(activatorBuilder.device, object : Consumer<Boolean> {
                        override fun accept(connected: Boolean) {
                            // After onDestroy, connect results are ignored, so the pipeline
                            // completes with neither success nor error.
                            if (!destroyed) {
                                if (connected) {
                                    Logger.logToFile(activatorBuilder.device?.name +" connect ble success","PAIR-WIFI");
                                    if (!emitter.isDisposed) {
                                        emitter.onSuccess(Unit)
                                    }
                                } else {
                                    if (retryCount < 2) {
                                        retryCount++
                                        bleService!!.connect(activatorBuilder.device,this)
                                    } else {
                                        emitter.tryOnError(WifiActivatorException(-4, "Connect ble failed"))
                                    }
                                }
                            }
                        }
                    }) })
                .timeout(25L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onSuccess() }, ActivatorErrorHandler(callback))
        }
    }
}
