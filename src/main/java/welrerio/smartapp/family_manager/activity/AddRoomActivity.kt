package welrerio.smartapp.family_manager.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseActivity2
import app.core.ViewIds
import app.data.AppUtils
import app.data.ServiceLocator
import welrerio.smartapp.R
import welrerio.smartapp.family_manager.viewmodelkt.AddRoomViewModel

/**
 * Names a new room. With a home id under "HOME_ID_ARGE" the room is created in that home and the
 * screen closes once the cloud has it; without one (a home still being set up) the name is handed
 * back under "RESULT_KEY".
 */
class AddRoomActivity : BaseActivity2() {
    private var viewModel: AddRoomViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_room)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<TextView>(ViewIds.save).setOnClickListener { onSave() }
        if (intent.hasExtra("HOME_ID_ARGE")) {
            val homeId = intent.getLongExtra("HOME_ID_ARGE", 0)
            viewModel = getViewModelWithFactory<AddRoomViewModel>(AddRoomViewModel::class.java,
                AddRoomViewModel.Factory(homeId, ServiceLocator.getHomeRepository()), true)
            viewModel!!.addRoomResult.observe {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun onSave() {
        val name = findViewById<EditText>(ViewIds.editText).text.toString().trim()
        if (name.isEmpty()) {
            AppUtils.showToastResource(R.string.toast_room_name_empty)
        } else if (viewModel != null) {
            viewModel!!.addRoom(name)
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_KEY", name))
            finish()
        }
    }
}
