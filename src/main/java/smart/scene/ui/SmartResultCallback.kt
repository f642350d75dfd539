/*
 * Hands the chosen result string back to the smart chooser activity's caller and closes that
 * activity.
 */
package smart.scene.ui

import android.content.Intent
import app.common.callback.Callback2
import welrerio.smartapp.main.smart.fragment.ChooseSmartFragment

class SmartResultCallback<I>(private val fragment: ChooseSmartFragment) : Callback2<I> {
    override fun apply(input: I) {
        val entity = input as String

        var requireActivity = fragment.requireActivity()

        // Starts from a copy of the launching intent, so its original extras are returned along
        // with the result.
        val intent = Intent(requireActivity.intent)

        intent.putExtra(
            "SMART_ACTION_CREATE_ACTIVITY_RESULT_DATA_KEY",
            entity
        )
        var requireActivity1 = fragment.requireActivity()

        // The result code 1056 and this intent are delivered to the caller after finish.
        requireActivity1.setResult(1056, intent)
        requireActivity1.finish()
    }

}
