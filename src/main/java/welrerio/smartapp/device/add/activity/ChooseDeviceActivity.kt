package welrerio.smartapp.device.add.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import app.base.BaseActivity2
import welrerio.smartapp.R
import welrerio.smartapp.device.add.fragments.ChooseDeviceFragment

/**
 * The add-device screen: hosts ChooseDeviceFragment (pick a product, or a device found nearby),
 * which uses this screen's toolbar and its "found devices" badge.
 */
class ChooseDeviceActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_device)
        val toolbar = findViewById<Toolbar>(R.id.tb)
        toolbar.setTitle(R.string.bind_device_add_device)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.choose_device_container, ChooseDeviceFragment())
                .commit()
        }
    }

    companion object {
        /** Opens the screen, with the shared-element transition in [options] if given. */
        @JvmStatic
        fun start(activity: Activity, options: ActivityOptionsCompat?) {
            activity.startActivity(Intent(activity, ChooseDeviceActivity::class.java), options?.toBundle())
        }
    }
}
