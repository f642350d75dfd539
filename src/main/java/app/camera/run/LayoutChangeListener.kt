package app.camera.run

import android.view.TextureView
import android.view.View
import welrerio.smartapp.device.control.fragments.FragmentDoubleMic

/** Tells the microphone visualizer of its view's new size whenever the view is laid out again. */
class LayoutChangeListener(private val fragment: FragmentDoubleMic) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val textureView = v as? TextureView ?: return
        val surface = textureView.surfaceTexture ?: return
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            textureView.surfaceTextureListener?.onSurfaceTextureSizeChanged(surface, right - left, bottom - top)
        }
    }
}
