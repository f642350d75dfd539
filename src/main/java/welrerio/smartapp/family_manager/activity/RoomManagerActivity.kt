package welrerio.smartapp.family_manager.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity2
import app.core.ViewIds
import app.data.ServiceLocator
import com.google.android.material.floatingactionbutton.FloatingActionButton
import family.manager.adapter.DragSwipeCallback
import family.manager.adapter.RoomManagerAdapter
import welrerio.smartapp.R
import welrerio.smartapp.family_manager.viewmodelkt.RoomManagerViewModle

/**
 * The rooms of one home: drag to reorder (kept with the save action), delete from a row, add with
 * the button. Closes with RESULT_OK so the caller reloads its homes.
 */
class RoomManagerActivity : BaseActivity2() {
    private lateinit var viewModel: RoomManagerViewModle
    private lateinit var adapter: RoomManagerAdapter
    private var homeId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_manager)
        homeId = intent.getLongExtra(EXTRA_HOME_ID, 0)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        viewModel = getViewModelWithFactory<RoomManagerViewModle>(RoomManagerViewModle::class.java,
            RoomManagerViewModle.RoomManagerViewModelFactory(homeId, ServiceLocator.getHomeRepository()), true)
        adapter = RoomManagerAdapter(viewModel, this)
        val list = findViewById<RecyclerView>(ViewIds.room_rv)
        list.adapter = adapter
        val touchHelper = ItemTouchHelper(DragSwipeCallback(adapter))
        touchHelper.attachToRecyclerView(list)
        adapter.dragStartListener = DragSwipeCallback.DragStartListener { touchHelper.startDrag(it) }
        adapter.clickListener = RoomManagerAdapter.OnRoomClickListener {
            RoomSettingActivity.launchForResult(this, homeId, it.id, REQUEST_ADD_ROOM)
        }
        viewModel.rooms.observe { adapter.setRooms(it) }
        findViewById<FloatingActionButton>(ViewIds.add_room).setOnClickListener {
            startActivityForResult(Intent(this, AddRoomActivity::class.java).putExtra("HOME_ID_ARGE", homeId), REQUEST_ADD_ROOM)
        }
        setResult(Activity.RESULT_OK)
        viewModel.refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_ROOM && resultCode == Activity.RESULT_OK) {
            viewModel.refreshData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.custom_skin_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            viewModel.sortRooms(adapter.rooms)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_HOME_ID = "ROOM_MANAGER_HOME_ID"
        private const val REQUEST_ADD_ROOM = 8

        @JvmStatic
        fun launch(activity: Activity, homeId: Long) {
            activity.startActivity(Intent(activity, RoomManagerActivity::class.java).putExtra(EXTRA_HOME_ID, homeId))
        }

        @JvmStatic
        fun launchForResult(activity: Activity, homeId: Long, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, RoomManagerActivity::class.java).putExtra(EXTRA_HOME_ID, homeId), requestCode)
        }
    }
}
