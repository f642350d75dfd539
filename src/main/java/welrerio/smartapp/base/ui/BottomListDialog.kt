/*
 * Shows a list of BottomDialogItem rows in a bottom sheet, using a RecyclerView built in code.
 * DialogFactory puts the items into the fragment arguments under ITEM_ARGES, and onViewCreated
 * reads them back into the adapter. The click listener is a plain property that Builder sets on
 * the instance, and it is not stored in the arguments. onStart opens the sheet fully expanded, and
 * a tap on a row calls the listener and then dismisses the dialog.
 */
package welrerio.smartapp.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.colorful.dialog.BottomDialogItem
import app.ui.bottomdialog.list.BottomDialogAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import welrerio.smartapp.R

class BottomListDialog : BottomSheetDialogFragment() {

    private lateinit var recyclerView: RecyclerView
    var itemClickListener: ItemClickListener? = null

    /**
     * Uses the class simple name as the fragment tag.
     */
    fun show(manager: FragmentManager) {
        super.show(manager, BottomListDialog::class.java.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = RecyclerView(requireContext()).also { this.recyclerView = it }
        return recyclerView
    }

    override fun onStart() {
        super.onStart()

        // Looks up Material's bottom sheet container by its layout id; the !! throws if the dialog
        // has no such view.
        val bottomSheetLayout = (dialog as BottomSheetDialog).delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheetLayout)
        // Expanding here opens the whole list at once rather than at the peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A tap calls the listener, if one is set, and then closes the sheet.
        val adapter = BottomDialogAdapter {
            itemClickListener?.onItemClick(it)
            dismiss()
        }

        recyclerView.setAdapter(adapter)
        // With no arguments, the adapter gets no list and shows no rows.
        arguments?.let { bundle ->
            adapter.submitList(bundle.getParcelableArrayList<BottomDialogItem>(ITEM_ARGES))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Builds through DialogFactory and then attaches listener to the new instance.
     */
    class Builder(var items: ArrayList<BottomDialogItem>, var listener: ItemClickListener) {


        fun build() =
            DialogFactory.newInstance(items).apply {
                this.itemClickListener = listener


            }

        fun show(manager: FragmentManager) {
            build().show(manager)
        }


    }

    object DialogFactory {

        @JvmStatic
        fun newInstance(dialogItems: ArrayList<BottomDialogItem>): BottomListDialog {
            val args = bundleOf(ITEM_ARGES to dialogItems)
            return BottomListDialog()
                .apply {
                    arguments = args
                }
        }

    }

    fun interface ItemClickListener {
        fun onItemClick(item: BottomDialogItem)
    }

    companion object {
        private const val ITEM_ARGES = "ITEM_ARGES"

        @JvmStatic
        fun newInstance(dialogItems: ArrayList<BottomDialogItem>) = BottomListDialog.DialogFactory.newInstance(dialogItems)
    }
}
