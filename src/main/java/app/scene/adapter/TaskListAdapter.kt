/*
 * Lists a scene's tasks in a vertical list, lets the user drag them into a new order or swipe them
 * away, and writes a short text for each device or group command. Drag and swipe arrive through
 * the ItemTouchAdapter methods, which first change the local list and then tell TaskListener the
 * positions. Clicks also go to the listener, with the holder's item read at click time. bind
 * derives the text from the command name and its executor properties; other action types keep what
 * the data-bound layout shows.
 */
package app.scene.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.model.FunctionItem
import app.data.ServiceLocator
import app.data.AppUtils.getApplicationString
import app.server.common.getAsFloat
import app.server.common.getAsInt
import app.core.data.setVisible
import app.databinding.SmartEditTaskItemBinding as ItemSmartEditTaskBinding
import app.group.GroupManager
import app.device.DeviceManager as DeviceManagerImpl
import app.ui.bottomdialog.list.BindableViewHolder
import app.smart.device.group.model.haveCapability as hasCapability
import wifi.util.ColorUtils.interpolate
import java.util.Collections
import kotlin.math.roundToInt
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.SceneTaskWrap
import welrerio.smarthomekit.scene.sdk.bean.SceneTask.ActionTypes
import app.databinding.colorView
import app.databinding.item
import app.databinding.taskDescription

internal class TaskListAdapter(private val listener: TaskListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchAdapter {

    private val tasks = ArrayList<SceneTaskWrap>()

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Collections.swap exchanges just the two entries, so the list matches notifyItemMoved
        // when the positions are adjacent.
        Collections.swap(tasks, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        listener.onTaskMoved(fromPosition, toPosition)
    }

    override fun onItemDismiss(position: Int) {
        // The listener is told after the entry has left this list, so position already points at
        // the next task.
        tasks.removeAt(position)
        notifyItemRangeRemoved(position, 1)
        listener.onTaskRemoved(position)
    }

    override fun getItemCount(): Int = tasks.size

    /**
     * Copies the entries into this adapter's own list, so later changes to the caller's list do
     * not reach it.
     */
    fun setTasks(list: List<SceneTaskWrap>) {
        tasks.clear()
        tasks.addAll(list)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TaskHolder).bind(tasks[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSmartEditTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TaskHolder(binding, listener)
    }

    class TaskHolder(val binding: ItemSmartEditTaskBinding, private val listener: TaskListener) : BindableViewHolder<SceneTaskWrap>(binding.root) {
        /**
         * Set once per holder; the position and binding.item are read at click time, so a recycled
         * holder reports its current task.
         */
        init {
            binding.root.setOnClickListener {
                listener.onTaskClicked(absoluteAdapterPosition, binding.item!!)
            }
        }
        @SuppressLint("SetTextI18n")
        override fun bind(item: SceneTaskWrap) {
            binding.item = item
            // Applies the layout's bindings now, so they cannot overwrite the texts set below on a
            // later frame.
            binding.executePendingBindings()
            val dividerView = binding.colorView
            // Hidden on each bind because recycled holders may still show an earlier RGB colour;
            // only the RGB branch turns it back on.
            dividerView.setVisible(false)

            val task = item.task

            if (task.actionType == ActionTypes.DEVICE_COMMAND || task.actionType == ActionTypes.GROUP_COMMAND) {
                when (task.command) {
                    "RGB" -> {
                        val property = task.executorProperty
                        // Each !! throws if that key is missing. HSVToColor expects h in 0–360 and
                        // s, v in 0–1; h=0, s=1, v=1 gives opaque red.
                        val h = property.getAsFloat("h")!!
                        val s = property.getAsFloat("s")!!
                        val v = property.getAsFloat("v")!!
                        val rgb = Color.HSVToColor(floatArrayOf(h, s, v))
                        binding.taskDescription.text = getApplicationString(R.string.TIMER_Edit_Action_RGB)
                        dividerView.setVisible(true)
                        dividerView.setBackgroundColor(rgb)
                    }
                    "WARM" -> {
                        val property = task.executorProperty
                        // A missing value shows as 0%; the fraction is truncated, so 0.456 gives
                        // 45%.
                        val warm =  ((property.getAsFloat("warm") ?: 0f) * 100).toInt()
                        binding.taskDescription.text =
                            "${binding.root.context.getString(R.string.str_warm_white)}$warm%"
                    }

                    "MODE" -> {
                        val property = task.executorProperty
                        val value = property.getAsInt("mode")!!.toInt()
                        // The Christmas function list is used only when the device or group is
                        // found and has the ChristmasDimFunction capability; otherwise the base
                        // list.
                        val funcItem: List<FunctionItem> = run {
                            val list = when(task.actionType){
                                ActionTypes.DEVICE_COMMAND->{
                                    val device = (ServiceLocator.getDeviceManager() as DeviceManagerImpl).findDevice(task.entityId,false)
                                    if (device != null && device.haveCapability("ChristmasDimFunction")) {
                                        FunctionItem.getChristmasFunctionItems()
                                    }else{
                                        FunctionItem.getFunctionItems()
                                    }
                                }

                                ActionTypes.GROUP_COMMAND->{
                                    val group = GroupManager.findGroup(task.entityId)
                                    if (group != null && group.hasCapability("ChristmasDimFunction")){
                                        FunctionItem.getChristmasFunctionItems()
                                    }else{
                                        FunctionItem.getFunctionItems()
                                    }
                                }

                                else -> {
                                    FunctionItem.getFunctionItems()
                                }
                            }
                            list
                        }

                        // mode values above 36 map back onto the base function list
                        val itemValue = if (value > 36) value - 36 else value
                        // This item shadows the bound task; if no entry has the value, the
                        // template shows "null" as the name.
                        val item = funcItem.find { it.value == itemValue }
                        binding.taskDescription.text =
                            "${getApplicationString(R.string.TIMER_Edit_Action_Function)}: ${item?.name}"
                    }

                    "CUSTOM_MODE" -> {
                        binding.taskDescription.text = getApplicationString(R.string.str_custom)
                    }
                    "CCT" -> {
                        val property = task.executorProperty
                        val valueCCT = property.getAsFloat("cct")!!
                        val c = interpolate(0.0f, 1f, 2800f, 6500f, valueCCT)
                        // The cct value goes through interpolate with end points 0–1 and
                        // 2800–6500, then rounds to whole kelvin.
                        val kelvin = c.roundToInt()
                        binding.taskDescription.text =
                            "${getApplicationString(R.string.TIMER_Edit_Action_CCT)}: ${kelvin}K"
                    }

                    "TURN_ON", "TURN_OFF" -> {
                        // One branch serves both commands; any command not listed keeps the
                        // layout's text.
                        val status = task.command == "TURN_ON"
                        binding.taskDescription.text = getApplicationString(if (status) R.string.TIMER_Edit_Action_On else R.string.TIMER_Edit_Action_Off)
                    }
                }
            }
        }

    }

    /**
     * Positions are adapter positions at the moment of the event.
     */
    interface TaskListener {
        fun onTaskClicked(position: Int, task: SceneTaskWrap)
        fun onTaskRemoved(position: Int)
        fun onTaskMoved(fromPosition: Int, toPosition: Int)
    }
}
