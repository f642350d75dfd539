/*
 * Lists the devices that can join a new group with a given device, asks the user for a group name,
 * and reports the new group's id back to the caller. The device id and entity type come from the
 * launching intent, and the view model is built from them plus the device group manager. The
 * adapter gets the view model and renders its selectable items. Tapping create sends the entered
 * name to createGroup. Two view model events then show a tips dialog or set the OK result carrying
 * the created group id.
 */
package welrerio.smartapp.group.activity

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import welrerio.smartapp.R
import app.base.BaseActivity
import app.base.BaseActivity2
import app.common.callback.Callback2
import app.data.AppUtils
import app.data.ServiceLocator
import app.ui.image.OneShotObserver
import app.databinding.DeviceListBinding2
import app.group.adapter.CreateGroupDeviceAdapter
import app.group.tips.CreateGroupTipsListener
import app.group.viewmodel.GroupCreateViewModel

class CreateGroupActivity: BaseActivity2() {

    private lateinit var mBinding: DeviceListBinding2
    private lateinit var mViewModel: GroupCreateViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with request code 110 closes this screen, whatever its resultCode or data.
        if (requestCode == 110) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_group)
        // Missing extras and a missing key both give 0, so the check below treats 0 as having no
        // device.
        val devId = intent.extras?.getLong("CREATE_GROUP_DEVICE_ID_KEY", 0) ?: 0L
        val entityType = intent.extras?.getString("CREATE_GROUP_ENTITY_TYPE")
        // Returning here leaves mViewModel unassigned, so no later part of onCreate may run after
        // this failure.
        if (devId == 0L || entityType == null) {
            AppUtils.showToastResource(R.string.toast_system_failde)
            finish()
            return
        }
        val factory = GroupCreateViewModel.GroupCreateViewModelFactory(
            devId,
            entityType,
            ServiceLocator.getDeviceGroupManager()
        )
        mViewModel = getViewModelWithFactory(
            GroupCreateViewModel::class.java,
            factory,
            true
        )
        setSupportActionBar(mBinding.toolbar)
        mBinding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        val sectionAdapter = CreateGroupDeviceAdapter(mViewModel);
        mBinding.deviceList.adapter = sectionAdapter
        mViewModel.selectableItems.observe {
            sectionAdapter.submitList(it)
        }
        mBinding.createButton.setOnClickListener {
            // The dialog opens with empty strings for both of its text arguments, and the entered
            // name goes to createGroup unchanged.
            showInputDialog(
                getString(R.string.str_create_group),
                "",
                "",
                object : BaseActivity.TextInputCallback {
                    override fun onTextEntered(name: String) {
                        mViewModel.createGroup(name)
                    }

                }
            )
        }

        mViewModel.tipsEvent.observe(
            this,
            OneShotObserver(
                object : Callback2<Unit> {
                    override fun apply(o1: Unit) {
                        // The dialog's two buttons use the OK label and the str_not_tips_finally
                        // label, and the choice is handled by the listener built with this
                        // activity.
                        showYesNoDialog(
                            getString(R.string.str_tips),
                            getString(R.string.spi_create_group),
                            getString(android.R.string.ok),
                            getString(R.string.str_not_tips_finally),
                            CreateGroupTipsListener(this@CreateGroupActivity)
                        )
                    }
                }
            )
        )

        mViewModel.createGroupEvent.observe(
            this,
            OneShotObserver(
                object : Callback2<Long> {
                    override fun apply(o1: Long) {
                        val groupId = o1
                        val intent =Intent().apply {
                            putExtra("CREATE_GROUP_ACTIVITY_RESULT_KEY",groupId)
                        }
                        // This only sets the result for the caller and does not call finish. The
                        // screen stays open until it is closed another way, such as a result with
                        // request code 110.
                        setResult(RESULT_OK,intent)
                    }
                }
            )
        )

    }
}
