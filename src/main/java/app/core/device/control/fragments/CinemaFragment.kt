package app.core.device.control.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.camera.run.CameraRunFragment
import app.camera.run.CinemaUnableFragment
import welrerio.smartapp.R
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase

/**
 * The cinema tab: a frame that shows the camera-driven run screen, or the "unable" notice on a
 * phone without a camera. The run and setting screens replace each other in the same frame.
 */
class CinemaFragment : DeviceControlFragmentBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cinema, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        val hasCamera = requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        val content = if (hasCamera) CameraRunFragment() else CinemaUnableFragment()
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fl_show, content).commit()
    }
}
