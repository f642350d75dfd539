package app.camera.run

import android.content.Context
import app.core.ui.device.action.ActionBase
import app.core.ui.device.action.DialogParams

class ShowDialogAction : ActionBase() {
    override fun show(context: Context?, value1: Int, value2: Int) {
        // Packs the context and both values into one DialogParams and hands it to the base
        // execute.
        execute(DialogParams(context, value1, value2))
    }
}
