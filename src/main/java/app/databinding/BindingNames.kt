/*
 * Extension properties that give generated binding classes the names the scene screens use. The
 * variable properties read the binding's backing field and write through its generated setter. The
 * view properties only return an existing view field under another name. None of them adds state,
 * so changing one only changes which field a caller reaches.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.scene.adapter.ConditionOperateItem
import app.scene.edit.ValueConditionViewModel
import com.google.android.material.button.MaterialButton
import welrerio.smartapp.main.smart.data.ChooseExecuteSceneItem
import welrerio.smartapp.main.smart.data.DeviceActionChooseItem
import welrerio.smartapp.main.smart.data.SceneConditionWrap
import welrerio.smartapp.main.smart.data.SceneTaskWrap
import welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

/*
 * The names the scene screens use for the views and variables of their bindings, each joined to
 * the binding's own field or setter, so that setting a variable goes through the setter and
 * rebinds.
 */

var HomeSceneItemBinding.item: SceneBean?
    get() = mScene
    set(value) = setScene(value)

/**
 * Read-only: callers get summaryView itself and set its text directly.
 */
val HomeSceneItemBinding.deviceCount: TextView
    get() = summaryView

var ChooseSceneActionBinding.item: ChooseExecuteSceneItem?
    get() = sceneItem
    set(value) = setSceneItem(value)

val ChooseSceneActionBinding.sceneState: TextView
    get() = stateView

var SmartEditTaskItemBinding.item: SceneTaskWrap?
    get() = mTask
    set(value) = setTask(value)

val SmartEditTaskItemBinding.colorView: View
    get() = divider

val SmartEditTaskItemBinding.taskDescription: TextView
    get() = timeText

var SceneActionItemBinding.item: DeviceActionChooseItem?
    get() = mAction
    set(value) = setAction(value)

val SceneActionItemBinding.colorView: View
    get() = labelView

var ConditionListItemBinding.item: ConditionListBean?
    get() = mItem
    set(value) = setItem(value)

/**
 * This binding's backing field is scene, not an m-prefixed field like the others.
 */
var ItemSmartManagerBinding.item: SceneBean?
    get() = scene
    set(value) = setScene(value)

var SceneEditConditionItemBinding.conditionWrap: SceneConditionWrap?
    get() = mConditionWrap
    set(value) = setConditionWrap(value)

var ConditionOperateBinding.operation: ConditionOperateItem?
    get() = mOperation
    set(value) = setOperation(value)

var SelectCityBinding.viewModel: SelectCityViewModel?
    get() = mViewModel
    set(value) = setViewModel(value)

/**
 * Gives the city list as rvCities, so adapters are set on that view.
 */
val SelectCityBinding.recyclerView: RecyclerView
    get() = rvCities

var ConditionValueOperateBinding.viewModel: ValueConditionViewModel?
    get() = mViewModel
    set(value) = setViewModel(value)

val ConditionValueOperateBinding.seekBar: SeekBar
    get() = seekValue

/**
 * Callers write binding.RadioGroup; the capital name is this property, not the widget class, and
 * it returns rgOperate.
 */
val ConditionValueOperateBinding.RadioGroup: RadioGroup
    get() = rgOperate

/* The scene edit screen: SettingsBinding keeps these views under other names. */

val SettingsBinding.conditionList: RecyclerView
    get() = deviceList

val SettingsBinding.taskList: RecyclerView
    get() = sceneList

/**
 * Returns backIcon, so a click listener set on addCondition is set on that image.
 */
val SettingsBinding.addCondition: ImageView
    get() = backIcon

val SettingsBinding.showHome: RelativeLayout
    get() = switchRow

val SettingsBinding.delectSceneBtn: MaterialButton
    get() = saveButton

/**
 * saveBtn is the TextView timeText; the MaterialButton saveButton is reached through
 * delectSceneBtn instead.
 */
val SettingsBinding.saveBtn: TextView
    get() = timeText

val SettingsBinding.sceneNameLayout: RelativeLayout
    get() = timeRow

val SettingsBinding.tvSceneName: TextView
    get() = subtitleText
