/*
 * Shows a confirm/cancel bottom sheet whose title, message, button labels and click listeners are
 * set on the instance before it is shown. onCreateView inflates the binding, and onViewCreated
 * then copies those fields into the views and wires both buttons. onStart reshapes the sheet the
 * material dialog creates and holds it collapsed. The fragment acts as its own DialogInterface, so
 * listeners receive it as the dialog, and cancel() just dismisses it.
 */
package app.ui.bottomdialog

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.databinding.BottomDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.data.AppUtils
import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp

class BottomDialogFragment : BottomSheetDialogFragment(), DialogInterface {

    /**
     * Exposed as a plain field to Java callers; it is invoked with which = 0 before the sheet
     * dismisses.
     */
    @JvmField
    var positiveListener: DialogInterface.OnClickListener? = null
    /**
     * Invoked with which = 1 from the cancel button; when null, the button still dismisses.
     */
    var negativeListener: DialogInterface.OnClickListener? = null

    var title: String = ""

    var message: String = ""

    /**
     * Zero means no custom label, and the platform "OK" string is used instead.
     */
    @StringRes
    @JvmField
    var positiveTextRes: Int = 0

    @StringRes
    var negativeTextRes: Int = 0

    /**
     * Assigned in onCreateView, so reading it before the view exists throws.
     */
    lateinit var binding: BottomDialogBinding

    /**
     * Resolves the text right away through the application context and returns this so calls can
     * be chained.
     */
    fun setMessage(@StringRes messageId: Int): BottomDialogFragment {
        message = WelrerioApp.instance.getString(messageId)
        return this
    }

    fun setTitle(@StringRes titleRes: Int): BottomDialogFragment {
        title = WelrerioApp.instance.getString(titleRes)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = BottomDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun cancel() {
        this.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Looks up the sheet container that BottomSheetDialog creates, so this cast only works
        // when the dialog is a BottomSheetDialog.
        val behavior = (this.dialog as BottomSheetDialog).let {
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            val layoutParams =
                bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.apply {
                leftMargin = AppUtils.dpToPx(16)
                rightMargin = AppUtils.dpToPx(16)
            }
            // Lifts the sheet by the same amount as its side margin, so it floats above the bottom
            // edge with an even gap.
            bottomSheet.translationY = -layoutParams.leftMargin.toFloat()
            // The behavior comes from the sheet view itself and is used by the callback below.
            BottomSheetBehavior.from(bottomSheet)
        }
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // when the user starts dragging, snap the sheet back to collapsed
                if (newState == 1) {
                    behavior.state = 4
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }
        behavior.addBottomSheetCallback(callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The label fields are read here, so they must be set before the view is created.
        binding.cancel.setText(
            if (negativeTextRes == 0) android.R.string.cancel else negativeTextRes
        )
        binding.confirmButton.setText(
            if (positiveTextRes == 0) android.R.string.ok else positiveTextRes
        )

        binding.title.text = title
        binding.msg.text = message
        binding.confirmButton.setOnClickListener {
            // The listener runs before dismiss(), so it can still read the dialog's state.
            positiveListener?.onClick(this, 0)
            dismiss()
        }
        binding.cancel.setOnClickListener {
            negativeListener?.onClick(this, 1)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
