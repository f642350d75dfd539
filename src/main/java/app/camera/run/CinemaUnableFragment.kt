/*
 * Displays a fixed layout, inflated without attaching it to the container, and adds no behaviour
 * to the device control fragment base.
 */
package app.camera.run

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import welrerio.smartapp.R
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase

class CinemaUnableFragment : DeviceControlFragmentBase() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cinema_unable, container, false)
    }
}
