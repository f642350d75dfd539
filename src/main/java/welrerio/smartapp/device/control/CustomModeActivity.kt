/*
 * Provides a screen for editing a stored custom lighting mode's name, run type, colour list and
 * speed. onCreate reads the mode id, target id and target ordinal from the launching intent and
 * builds CustomModeViewModel2 through its Factory. Every emission of the view model's mode is
 * pushed into the widgets by bindMode, and tcpWifi switches how the colour view displays. The save
 * menu item copies the edited name into the current mode and hands it to the view model. viewModel
 * is assigned only when the extras bundle exists; otherwise the user sees an error dialog and the
 * screen closes.
 */
package welrerio.smartapp.device.control

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar

import app.core.ViewIds
import app.base.BaseActivity
import app.base.BaseActivity2
import app.data.ServiceLocator
import app.control.listeners.ColorCustomListener
import app.control.listeners.CustomModeCloseListener
import app.control.listeners.CustomModeRadioListener
import app.control.listeners.CustomModeSeekBarListener
import app.persistence.dao.CustomModeWithColors

import welrerio.smartapp.R
import welrerio.smartapp.base.ui.ZenngeControlSeekBar
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.view.Color16View
import welrerio.smartapp.device.control.viewmodels.CustomModeViewModel2

/**
 * 编辑 模式 名称/类型/ 颜色和速度
 */
class CustomModeActivity : BaseActivity2() {

    private lateinit var viewModel: CustomModeViewModel2


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_mode)
        val id = this.intent.extras?.getString("modeUniID")
        // Bundle.getLong and getInt return 0 for a missing key, so these values are null only when
        // the whole extras bundle is absent, and a missing "target" selects ordinal 0.
        val targetId = this.intent.extras?.getLong("target_id")
        val targetOrdinal = this.intent.extras?.getInt("target")
        if (targetId != null && targetOrdinal != null) {
            // The ordinal indexes the enum's declaration order, so an ordinal of 2 picks the third
            // CommandTarget, and a value outside that range throws.
            val target = CommandTarget.values()[targetOrdinal]
            val factory = CustomModeViewModel2.Factory(id, targetId, target, ServiceLocator.getDeviceDataLayer())
            viewModel = getViewModelWithFactory(CustomModeViewModel2::class.java, factory, true)
            observe(viewModel.mode) {
                bindMode(it)
            }
            // A single boolean drives both the show-all-colour setting and the text visibility of
            // the colour view.
            observe(viewModel.tcpWifi) {
                val colorView1 = findViewById<Color16View>(ViewIds.a_custom_mode_colorView1)
                colorView1.setIShowAllColor(it)
                colorView1.setTextVisible(it)
            }
            setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar));
            findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(CustomModeCloseListener(this))
        } else {
            // No view model is created on this path, and confirming the dialog finishes the
            // activity.
            showOkDialog(
                    "",
                    getString(R.string.toast_system_failde),
                    object : BaseActivity.ConfirmCallback {
                        override fun onConfirmed(confirmed: Boolean) {
                            finish()
                        }
                    }
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.custom_skin_save, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            val editText = findViewById<EditText>(ViewIds.modeNameEditText)
            val editName = editText.text.toString()
            // Nothing is saved until the mode has loaded, and the name is written into the loaded
            // object before save is called.
            viewModel.mode.value?.let {
                it.customModeItem.itemName = editName
                viewModel.save(it)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Gives code that holds the activity access to its private view model, and JvmStatic
         * exposes this as a static method for Java callers.
         */
        @JvmStatic
        fun getViewModel(activity: CustomModeActivity): CustomModeViewModel2 = activity.viewModel
    }

    private fun bindMode(modeItem: CustomModeWithColors) {
        findViewById<EditText>(ViewIds.modeNameEditText).setText(modeItem.customModeItem.itemName); //读取 item 名称
        // A runModeType other than 1, 2 or 3 leaves the radio selection as it was.
        when (modeItem.customModeItem.runModeType) { //读取modeItem 模式如：突变、渐变、闪烁
            1 -> findViewById<RadioButton>(ViewIds.a_custom_mode_rb_Gradual).isChecked = true; //渐变
            2 -> findViewById<RadioButton>(ViewIds.a_custom_mode_rb_Juimp).isChecked = true;  //跳变
            3 -> findViewById<RadioButton>(ViewIds.a_custom_mode_rb_Strobe).isChecked = true; // 闪烁
        };
        //绑定Mode颜色
        for ((index, value) in modeItem.modeColorItems.withIndex()) {
            // Each colour goes to the slot matching its position in modeColorItems, so the third
            // item fills slot 2.
            findViewById<Color16View>(ViewIds.a_custom_mode_colorView1).setColor(index, value.colorInt);
        };
        findViewById<Color16View>(ViewIds.a_custom_mode_colorView1).setFragmentSupport(supportFragmentManager);
        // On the first call, the listeners are attached only after the values are set, so those
        // initial writes don't reach them; when the mode emits again, the listeners from the
        // earlier call are already in place.
        findViewById<Color16View>(ViewIds.a_custom_mode_colorView1).setOnColorChangedListener(ColorCustomListener(this));
        //读取modeItem 速度
        findViewById<ZenngeControlSeekBar>(ViewIds.a_custom_mode_seekBarSpeed).setProgress(modeItem.customModeItem.speed);
        findViewById<ZenngeControlSeekBar>(ViewIds.a_custom_mode_seekBarSpeed).setOnSeekBarChangeListener(CustomModeSeekBarListener(this));
        // 设置radio Group 监听器 -> 切换模式
        findViewById<RadioGroup>(ViewIds.a_custom_mode_radioGroup1).setOnCheckedChangeListener(CustomModeRadioListener(this));
    }

}
