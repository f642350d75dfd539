/*
 * Handles a pick in the add-action bottom menu for the scene being edited, reading from and
 * posting through the owning SceneEditViewModel. Tag 0 navigates to device or group task selection
 * with request code 6. Tag 1 posts the scene's existing scene-type tasks as JSON through
 * groupTaskPair. Tag 2 opens the delay screen with request code 10, unless the last task is
 * already a delay.
 */
package app.scene.edit

import app.base.EventViewModel
import app.colorful.dialog.BottomDialogItem
import app.data.AppUtils
import app.ui.image.OneShot
import wifi.util.GsonHelper
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.main.smart.activity.DelayTaskActivity
import welrerio.smartapp.main.smart.activity.SelectDeviceOrGroupTaskActivity
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class SceneActionPickListener(private val owner: SceneEditViewModel) :
    BottomListDialog.ItemClickListener {
    override fun onItemClick(item: BottomDialogItem) {
        when (item.tag.what) {
            0 -> {
                //设备、分组等属性
                owner.navigateEvent.postValue(
                    OneShot(
                        EventViewModel.NavigationRequest(
                            SelectDeviceOrGroupTaskActivity::class.java,
                            6,
                            null
                        )
                    )
                )
            }

            1 -> {
                // sceneBean must already hold a value here, or !! throws; the delay branch has the
                // same requirement.
                val scene = owner.sceneBean.value!!
                owner.groupTaskPair.postValue(
                    OneShot(
                        //自动化和执行场景
                        Pair(
                            "SMART_CREATE_ACTION_EDIT_ALL",
                            GsonHelper.getGson().toJson(
                                scene.sceneTasks.filter {
                                    // Only tasks that run an automation or a tap-to-run scene are
                                    // kept, so groupTaskPair carries just the scene-linked tasks,
                                    // serialized with Gson, under the SMART_CREATE_ACTION_EDIT_ALL
                                    // key.
                                    it.actionType == SceneBean.SMART_TYPE_AUTO || it.actionType == SceneBean.SMART_TYPE_PERFORM
                                }
                            )
                        )
                    )
                )
            }

            2 -> {
                //延时
                val scene = owner.sceneBean.value!!.sceneTasks
                val lastOne = scene.lastOrNull()
                // Two delays in a row are refused. For example, tasks [light on, delay] show the
                // toast, while [light on] or an empty list open the delay screen.
                if (lastOne == null || lastOne.actionType != SceneTask.ActionTypes.DELAY) {
                    owner.navigateEvent.postValue(
                        OneShot(
                            EventViewModel.NavigationRequest(
                                DelayTaskActivity::class.java,
                                10,
                                null
                            )
                        )
                    )
                } else {
                    AppUtils.showToastResource(R.string.tips_scene_create_second_delay_task)
                }
            }
        }
    }
}
