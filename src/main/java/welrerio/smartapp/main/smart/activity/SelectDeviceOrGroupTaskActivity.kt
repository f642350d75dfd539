/*
 * Hosts DeviceAndGroupChooseFragment, placing a new instance into the R.id.content container each
 * time onCreate runs; all the choosing happens inside that fragment.
 */
package welrerio.smartapp.main.smart.activity

import android.os.Bundle
import androidx.fragment.app.commit
import app.base.BaseActivity2
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.fragment.DeviceAndGroupChooseFragment

class SelectDeviceOrGroupTaskActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_device_or_group_task)
        supportFragmentManager.commit {
            replace(R.id.content, DeviceAndGroupChooseFragment(), null)
        }
    }
}
