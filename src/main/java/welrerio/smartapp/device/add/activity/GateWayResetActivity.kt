/*
 * Walks the user through resetting a gateway and choosing between two pairing modes before pairing
 * continues. The int field mode is the only state shared by the click handlers, the blink loop and
 * onNewIntent: 0 is the compatible mode and any other value is the smart mode. updateResetTips
 * redraws the tip text, the light image and the mode label from mode, so every place that changes
 * mode calls it next. The Next button uses mode to pick the following screen.
 */
package welrerio.smartapp.device.add.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.base.BaseActivity2
import app.core.ViewIds
import welrerio.smartapp.device.add.data.ProductEnum
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.GlideImageView

class GateWayResetActivity : BaseActivity2() {
    /**
     * 0 selects the compatible-mode tips and the router flow, and any other value selects the
     * smart-mode tips and the product scan flow.
     */
    private var mode = 0
    private fun updateResetTips() {
        if (mode == 0) {
            findViewById<TextView>(ViewIds.resetTips).text =
                Html.fromHtml(getString(R.string.add_gateway_text1))
            findViewById<GlideImageView>(ViewIds.resetLightImage).setImageResource(R.drawable.gateway_tip_green)
            findViewById<TextView>(ViewIds.modeText).setText(R.string.str_compatible_mode)
        } else {
            findViewById<TextView>(ViewIds.resetTips).text =
                Html.fromHtml(getString(R.string.ap_add_gateway_text1))
            findViewById<GlideImageView>(ViewIds.resetLightImage).setImageResource(R.drawable.gateway_tip_green_double)
            findViewById<TextView>(ViewIds.modeText).setText(R.string.str_smart_mode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_gateway)
        // Mode is reset to compatible on every create, so pairing starts in that mode until the
        // label is tapped or a Retry intent arrives.
        mode = 0
        this.updateResetTips()
        // Blinks the reset light; faster in smart mode
        lifecycleScope.launch {
            while (true) {
                findViewById<GlideImageView>(ViewIds.resetLightImage).let {
                    // A null tint makes this comparison false, so the tint goes null → 0 → blue →
                    // 0 and so on, toggling once per pass.
                    if (it.imageTintList?.defaultColor == 0) {
                        it.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@GateWayResetActivity,
                                android.R.color.holo_blue_light
                            )
                        )
                    } else {
                        it.imageTintList = ColorStateList.valueOf(0)
                    }
                }
                // Mode is read again on each pass, so a mode switch changes the blink rate from
                // the next wait onward: 800 ms in mode 0 and 300 ms otherwise.
                delay(if (mode == 0) 800 else 300)
            }
        }

        findViewById<TextView>(ViewIds.modeText).setOnClickListener {
            // Toggles between 0 and 1, so a mode of 1 from a Retry intent also returns to 0.
            this.mode = if (this.mode != 0) 0 else 1
            this.updateResetTips()
        }

        findViewById<MaterialButton>(ViewIds.nextButton).setOnClickListener {
            // Compatible mode continues to router selection and carries the mode along, while
            // smart mode skips to product scanning with the mesh gateway type passed by its enum
            // name.
            if (this.mode == 0) {
                Intent(this, SelectRouterActivity::class.java).let {
                    it.action = "ACTION_BIND_GATEWAY_DEVICE"
                    it.putExtra("mode", this.mode)
                    startActivity(it)
                }
            } else {
                Intent(this, ScanProductActivity::class.java).apply {
                    val productEnum = ProductEnum.BT_MESH_GATEWAY
                    putExtra("ARG_ENTITYTYPE_KEY", productEnum.name)

                    startActivity(this)
                }
            }
        }

        // Next is enabled only while the confirmation box is checked, and unchecking it disables
        // Next again.
        findViewById<CheckBox>(ViewIds.checkBox2).setOnCheckedChangeListener { _, isChecked ->
            findViewById<Button>(ViewIds.nextButton).isEnabled = isChecked
        }

        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // Only a Retry intent changes mode, and a missing "mode" extra falls back to 0. The
            // tips are redrawn so a running instance shows the requested mode.
            if (it.action == "Retry") {
                this.mode = it.getIntExtra("mode", 0)
                this.updateResetTips()
            }
        }
    }
}
