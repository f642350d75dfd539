/*
 * An activity that only runs the base class's creation step and sets no content itself.
 */
package welrerio.smartapp.main.home.activity

import android.os.Bundle
import app.base.BaseActivity2

class BleDeviceOfflineHelpActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
