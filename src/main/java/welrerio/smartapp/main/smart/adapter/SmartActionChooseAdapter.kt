/*
 * Offers a fixed choice of two scene action types: row 0 runs a scene and row 1 triggers a smart
 * item. Each row shows an optional count of tasks already chosen. Both rows share one layout and
 * view holder, and a tap reports the row's position to itemClickListener. TopSpacingDecoration
 * adds extra top spacing to the first row.
 */
package welrerio.smartapp.main.smart.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.AppUtils
import welrerio.smartapp.R

class SmartActionChooseAdapter (private val touchCount:Int,private val executeCount:Int,private val itemClickListener: (Int) -> Unit = {}):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    class ChooseViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView)


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(TopSpacingDecoration())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(position == 0){
            holder.itemView.findViewById<TextView>(R.id.itemName).setText(AppUtils.getApplicationString(R.string.scene_action_ty_execute_scene))
            // A count shows only when it is positive; at zero the selectTaskCount text is not set
            // here and keeps whatever it already holds.
            if(executeCount > 0){
                holder.itemView.findViewById<TextView>(R.id.selectTaskCount).text = holder.itemView.context.getString(R.string.zg_will_exe,executeCount)
            }
        }else{
            holder.itemView.findViewById<TextView>(R.id.itemName).setText(AppUtils.getApplicationString(R.string.scene_action_ty_touch_smart))
            if(touchCount > 0){
                holder.itemView.findViewById<TextView>(R.id.selectTaskCount).text = holder.itemView.context.getString(R.string.ty_will_touch,touchCount)
            }
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so the listener gets 0 for the execute row and 1
            // for the touch row.
            itemClickListener(holder.absoluteAdapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_smart_action_choose, parent, false)
        return ChooseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 2
    }


    class TopSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Views at any other adapter position, including NO_POSITION (-1), get no offset, so
            // only position 0 is pushed down by 16dp.
            if (parent.getChildAdapterPosition(view) != 0) return
            outRect.top = AppUtils.dpToPx(16)
        }
    }
}
