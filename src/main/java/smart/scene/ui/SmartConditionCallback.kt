/*
 * Opens the smart-scene creation screen for the smart chooser, putting the scene condition and
 * task string into the launch intent.
 */
package smart.scene.ui

import android.content.Intent
import app.common.callback.Callback2
import androidx.core.os.bundleOf
import welrerio.smartapp.main.smart.activity.SmartCreateActivity
import welrerio.smartapp.main.smart.fragment.ChooseSmartFragment
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition

class SmartConditionCallback<I>(private val fragment: ChooseSmartFragment) : Callback2<I> {
    override fun apply(input: I) {
        // Input that is not a Pair fails here with ClassCastException; the element types are not
        // checked by the cast.
        var pair = input as Pair<SceneCondition, String>
        // The two values are stored under these exact key strings, which whoever reads the intent
        // must use unchanged.
        val bundle = bundleOf(
            "ARG_SCENCE_CONDITION" to pair.first,
            "ARG_SCENE_TASKS" to pair.second
        )
        fragment.startActivity(Intent(fragment.requireContext(),SmartCreateActivity::class.java).apply {
            putExtras(bundle)
        })
    }
}
