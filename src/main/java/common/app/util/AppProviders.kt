package common.app.util

import android.widget.Toast
import app.data.ServiceLocator
import welrerio.smartapp.WelrerioApp
import welrerio.smartapp.device.DeviceDataLayer

fun provideDeviceDataLayer(): DeviceDataLayer = ServiceLocator.getDeviceDataLayer()

/** Shows this string resource as a short toast. */
fun Int.toast() {
    Toast.makeText(WelrerioApp.instance, this, Toast.LENGTH_SHORT).show()
}
