package welrerio.smartapp.device.add.viewmodels

import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import app.base.EventViewModel
import app.ui.bottomdialog.BottomDialogFragment
import app.ui.image.OneShot

/**
 * Asks the bound screen to show a bottom dialog with a title, a message and up to two buttons
 * (through showFragmentEvent, which the screen observes).
 */
fun EventViewModel.showMessageDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StringRes negativeTextRes: Int = 0,
    @StringRes positiveTextRes: Int = 0,
    negativeListener: DialogInterface.OnClickListener? = null,
    positiveListener: DialogInterface.OnClickListener? = null,
) {
    val dialog = BottomDialogFragment().setTitle(titleRes).setMessage(messageRes)
    dialog.negativeTextRes = negativeTextRes
    dialog.positiveTextRes = positiveTextRes
    dialog.negativeListener = negativeListener
    dialog.positiveListener = positiveListener
    val event = showFragmentEvent ?: MutableLiveData<OneShot<androidx.fragment.app.DialogFragment>>().also {
        showFragmentEvent = it
    }
    event.value = OneShot(dialog)
}
