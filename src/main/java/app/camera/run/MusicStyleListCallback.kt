/*
 * Builds one BottomDialogItem per style and tags it with a Message whose what is the style's
 * index. The dialog's click handler reads that index back, looks the style up and sets it on the
 * view model by name.
 */
package app.camera.run

import android.os.Message
import app.colorful.dialog.BottomDialogItem
import app.common.callback.Callback2
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.bean.MusicStyle
import welrerio.smartapp.device.control.fragments.MusicFragment

/** Offers the music styles in a bottom list; the picked one becomes the current style. */
class MusicStyleListCallback(private val musicFragment: MusicFragment) : Callback2<List<MusicStyle>> {
    override fun apply(styles: List<MusicStyle>) {
        val items = ArrayList<BottomDialogItem>()
        for ((index, style) in styles.withIndex()) {
            // Message.obtain() takes a message from the shared pool. For example, the third style
            // gets what = 2.
            items.add(BottomDialogItem(0, style.styleName, Message.obtain().also { it.what = index }))
        }
        BottomListDialog.Builder(items) { item ->
            musicFragment.viewModel.setMusicStyle(styles[item.tag.what].name, true)
        }.show(musicFragment.childFragmentManager)
    }
}
