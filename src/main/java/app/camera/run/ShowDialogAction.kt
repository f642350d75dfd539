package app.camera.run

import android.content.Context
import app.visualizer.ActionBase
import app.visualizer.DialogParams

class ShowDialogAction : ActionBase() {
    override fun setup(context: Context, textureId: Int, textureWidth: Int) {
        // Packs the context and both values into one DialogParams and hands it to the base
        // attach.
        attach(DialogParams(context, textureId, textureWidth))
    }
}
