/*
 * Shows a list of device actions as data-bound rows and passes a tapped row's item to onItemClick.
 * The adapter sets its own vertical layout and divider once attached. Each ActionHolder paints a
 * colour swatch for actions that carry colour data and hides it for all others. Lists arrive
 * through setItems and are diffed by actionId.
 */
package welrerio.smartapp.main.smart.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SceneActionItemBinding as ItemSceneActionBinding
import app.ui.bottomdialog.list.BindableViewHolder
import app.ui.bottomdialog.list.DividerDecoration
import wifi.util.ColorUtils
import welrerio.smartapp.main.smart.data.DeviceActionChooseItem
import app.databinding.colorView
import app.databinding.item

class ActionCreateListAdapter(val onItemClick:(DeviceActionChooseItem)->Unit = {} ): ListAdapter<DeviceActionChooseItem,RecyclerView.ViewHolder>(ItemDiffCallback()) {


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(0,1))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActionHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemSceneActionBinding =
            ItemSceneActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActionHolder(binding,onItemClick)
    }

    class ActionHolder(val mBinding: ItemSceneActionBinding,val onItemClick:(DeviceActionChooseItem)->Unit): BindableViewHolder<DeviceActionChooseItem>(mBinding.root) {

        init {
            mBinding.root.setOnClickListener {
                // Reads the item last set by bind, so a tap before any bind would throw on the !!.
                onItemClick(mBinding.item!!)
            }
        }

        override fun bind(item: DeviceActionChooseItem) {
            mBinding.item = item
            //颜色显示
            if(item.actionId == "RGB" && item.value.isNotEmpty()){
                // A non-empty RGB map must hold h, s and v, each parseable as a Float from its
                // string form, or this throws.
                val h = item.value["h"]!!.toString().toFloat()
                val s = item.value["s"]!!.toString().toFloat()
                val v = item.value["v"]!!.toString().toFloat()
                val color = Color.HSVToColor(floatArrayOf(h, s, v))
                mBinding.colorView.visibility = View.VISIBLE
                val r = Color.red(color)
                val g = Color.green(color)
                val b = Color.blue(color)
                val hsv = FloatArray(3)
                // The colour is rebuilt with brightness forced to 1, so the swatch shows only hue
                // and saturation: h=120, s=1, v=0.3 gives rgb(0,77,0), which is shown as
                // rgb(0,255,0).
                Color.colorToHSV(Color.rgb(r,g,b), hsv)
                hsv[2] = 1.0f
                val bgColor = Color.HSVToColor(hsv)
                mBinding.colorView.setBackgroundColor(bgColor)
            }else if(item.actionId == "CCT" && item.value.isNotEmpty()){
                val cct = item.value["cct"]!!.toString().toFloat()
                // The cct entry goes to ColorUtils.interpolate with bounds 0–1 and 2800–6500, and
                // the result is truncated to an Int for kelvinToColor.
                val color = ColorUtils.kelvinToColor(ColorUtils.interpolate(0F,1F,2800F,6500F,cct).toInt())
                mBinding.colorView.visibility = View.VISIBLE
                mBinding.colorView.setBackgroundColor(color)
            }else{
                // Holders are recycled, so without this a row could keep the swatch of an earlier
                // RGB or CCT item.
                mBinding.colorView.visibility = View.GONE
            }
        }
    }

    class ItemDiffCallback: DiffUtil.ItemCallback<DeviceActionChooseItem>() {

        override fun areItemsTheSame(
            oldItem: DeviceActionChooseItem,
            newItem: DeviceActionChooseItem
        ): Boolean {
            return oldItem.actionId == newItem.actionId
        }

        override fun areContentsTheSame(
            oldItem: DeviceActionChooseItem,
            newItem: DeviceActionChooseItem
        ): Boolean {
            // Returning false marks every matched item as changed, so each row whose actionId is
            // still present is rebound on every submitted list.
            return false
        }

    }

    fun setItems(list: List<DeviceActionChooseItem>) {
        submitList(list)
    }
}
