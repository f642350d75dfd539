/*
 * Edits a static colourful preset for the fragment that opened it. Both start methods launch for a
 * result with the same request code, so the intent action ("create" or "edit") is what tells the
 * two cases apart. onCreate resolves the command target and builds the view model from the device
 * id and target. It seeds the preset only once, then wires the colour-stop list and the speed bar
 * to that preset. Save returns the preset under the incoming action.
 */
package welrerio.smartapp.device.control.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.colorful.adapter.ColorPointAdapter
import app.control.listener.SpeedSeekBarListener
import app.control.viewmodel.StaticColorfulViewModel
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.bean.colorful.StaticColorful

/**
 * Editor of one static colourful preset: its colour stops (colour and position), and its speed.
 * Saving hands the preset back to StaticColorfulFragment as the "result" extra, with the action
 * "create" for a new preset or "edit" for a changed one.
 */
class ActivityStaticColorfulSetting : BaseActivity() {
    /**
     * The view model is keyed by device id and target.
     */
    lateinit var viewModel: StaticColorfulViewModel
    lateinit var speedTextView: TextView

    companion object {
        /**
         * Both launches share this code, so the caller must read the result's action to know
         * whether a preset was created or edited.
         */
        private const val REQUEST_SETTING = 20

        /** Opens the editor on a new preset, gradient or pure; args hold "id" and "commandTarget". */
        @JvmStatic
        fun startCreate(fragment: Fragment, isGradient: Boolean, args: Bundle) {
            val intent = Intent(fragment.requireContext(), ActivityStaticColorfulSetting::class.java)
                .setAction("create").putExtras(args).putExtra("isGradient", isGradient)
            fragment.startActivityForResult(intent, REQUEST_SETTING)
        }

        /** Opens the editor on a copy of an existing preset. */
        @JvmStatic
        fun startEdit(fragment: Fragment, item: StaticColorful, args: Bundle) {
            val intent = Intent(fragment.requireContext(), ActivityStaticColorfulSetting::class.java)
                .setAction("edit").putExtras(args).putExtra("colorful", item)
            fragment.startActivityForResult(intent, REQUEST_SETTING)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_static_colorful_setting)
        // The extra is an ordinal into CommandTarget; when it is missing, index 0 selects the
        // first target.
        val target = CommandTarget.values()[intent.getIntExtra("commandTarget", 0)]
        viewModel = ViewModelProvider(this, StaticColorfulViewModel.Factory(intent.getLongExtra("id", 0L), target))
            .get(StaticColorfulViewModel::class.java)
        // The view model outlives a recreated activity. Seeding only when the value is null keeps
        // edits made before a rotation instead of reloading the intent's copy.
        if (viewModel.colorfulData.value == null) {
            // An edit launch carries the preset; a create launch does not, so a new one is built
            // from "isGradient", which defaults to false.
            viewModel.colorfulData.value = intent.getParcelableExtra<StaticColorful>("colorful")
                ?: StaticColorful(intent.getBooleanExtra("isGradient", false))
        }

        val adapter = ColorPointAdapter(viewModel)
        val list = findViewById<RecyclerView>(R.id.color_point_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        viewModel.colorStops.observe(this) { adapter.submitList(it) }

        speedTextView = findViewById(R.id.speed_text)
        val speedBar = findViewById<SeekBar>(R.id.speed_bar)
        speedBar.setOnSeekBarChangeListener(SpeedSeekBarListener(this))
        // The !! holds because colorfulData was seeded just above.
        speedBar.progress = viewModel.colorfulData.value!!.speed
        // The label is the string followed directly by the number; a speed of 50 shows the
        // txt_speed text with "50" appended.
        speedTextView.text = getString(R.string.txt_speed) + speedBar.progress

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // The result intent copies the incoming action, so the caller gets "create" or "edit"
            // back with the preset under "result".
            setResult(Activity.RESULT_OK, Intent(intent.action).putExtra("result", viewModel.colorfulData.value))
            finish()
        }
        viewModel.refreshColorful()
    }
}
