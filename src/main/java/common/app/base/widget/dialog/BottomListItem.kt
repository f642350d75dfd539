package common.app.base.widget.dialog

import android.os.Message
import app.colorful.dialog.BottomDialogItem

/** An entry of a bottom list: icon, text and the message that identifies it. */
typealias BottomListItem = BottomDialogItem

/** The message that identifies the entry. */
val BottomDialogItem.msg: Message
    get() = tag
