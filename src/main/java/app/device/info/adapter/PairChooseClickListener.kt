/*
 * On click, builds a dialog with two wheels: the parent wheel lists item.items and the child wheel
 * lists the children of the chosen parent. Both start at item.selectPair, and picking a new parent
 * refills the child wheel and moves it to index 0. OK reads both wheels' current indices and sends
 * the chosen parent and child, with item.itemKey, to owner.viewModel.onWiringSortChanged; Cancel
 * does nothing.
 */
package app.device.info.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.data.AppUtils
import app.device.info.model.PairChooseItem
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.WheelView

class PairChooseClickListener(
    val owner: DeviceInfoItemAdapter,
    val holder: RecyclerView.ViewHolder,
    val item: PairChooseItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = holder.itemView.context

        // The row is passed only for layout params; attachToRoot false keeps the view out of the
        // row so it can go into the dialog.
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.layout_dailog_pair_choose,
            holder.itemView as? ViewGroup?,
            false
        )

        val parentItems = item.items.map { it.content }
        dialogView.findViewById<WheelView>(ViewIds.parentItems)!!.apply {
            setItems(parentItems)
            // item.selectPair holds (parent index, child index); both must be in range for the
            // current options.
            setSelectedIndex(item.selectPair.first)
            setOnItemSelectListener(object : WheelView.OnItemSelectListener {
                override fun onItemSelected(i: Int) {
                    // i indexes item.items, the same list the parent wheel shows.
                    val parent = item.items[i]
                    dialogView.findViewById<WheelView>(ViewIds.childItems)!!.apply {
                        setItems(parent.childs.map { it.content })
                    }
                    dialogView.findViewById<WheelView>(ViewIds.childItems)!!.setSelectedIndex(0)
                }
            })
            setCycleDisable(true)
            setTextColors(-0x444445, AppUtils.getColor(R.color.colorPrimary))
            setTextSize(18.0f)
            setDividerColor(AppUtils.getColor(R.color.colorPrimary))
        }
        // Filled straight from selectPair.first, so the child wheel matches the parent's first
        // selection without relying on the listener.
        val selectedParent = item.items[item.selectPair.first]
        dialogView.findViewById<WheelView>(ViewIds.childItems)!!.apply {
            setItems(selectedParent.childs.map { it.content })
            setSelectedIndex(item.selectPair.second)
            setCycleDisable(true)
            setTextColors(-0x444445, AppUtils.getColor(R.color.colorPrimary))
            setTextSize(18.0f)
            setDividerColor(AppUtils.getColor(R.color.colorPrimary))
        }
        AlertDialog.Builder(context).apply {
            setTitle(item.title)
            setView(dialogView)
            setNegativeButton(
                android.R.string.cancel,
                CancelDialogListener
            )
            setPositiveButton(
                android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // Reads indices at OK time, so untouched wheels at selectPair (1, 2)
                        // report items[1] and items[1].childs[2].
                        val pc = dialogView.findViewById<WheelView>(ViewIds.parentItems)!!.let {
                            item.items[it.getSelectedIndex()]
                        }
                        val cc = dialogView.findViewById<WheelView>(ViewIds.childItems)!!.let {
                            pc.childs[it.getSelectedIndex()]
                        }
                        owner.viewModel.onWiringSortChanged(item.itemKey, pc, cc)
                    }
                }
            )
        }.show()
    }

    /**
     * AlertDialog buttons close the dialog on their own, so Cancel needs no action.
     */
    object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }
}
