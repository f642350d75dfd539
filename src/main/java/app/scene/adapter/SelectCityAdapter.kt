/*
 * Drives a three-level place picker, province then city then area, in one list. Each tap writes
 * the chosen value, a step number and a new title into SelectCityViewModel, then asks it to
 * replaceList with the next level's items, which arrive here through ListAdapter's diffing.
 * Choosing an area ends the walk at step 3 and stores the whole bean as selectedPlace. Rows use
 * the platform's simple one-line layout.
 */
package app.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.bottomdialog.list.BindableViewHolder
import app.data.AppUtils.getApplicationString
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.SelectCityItem
import welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel

class SelectCityAdapter(val viewModel: SelectCityViewModel) :
    ListAdapter<SelectCityItem, RecyclerView.ViewHolder>(CityDiffCallback()) {

    /**
     * Sets a vertical linear layout on the attached RecyclerView, overriding any manager set
     * elsewhere.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CityViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        return CityViewHolder(view)
    }

    inner class CityViewHolder(val root: View) : BindableViewHolder<SelectCityItem>(root) {
        override fun bind(item: SelectCityItem) {
            // Looked up on every bind, since the platform layout has no binding class.
            val textView = root.findViewById<TextView>(android.R.id.text1)
            textView.text = item.name
            // Set again on each bind so the click handler uses the item now shown in this recycled
            // row.
            root.setOnClickListener {
                when (item.itemType) {
                    // Province chosen: step 1 and the city title, then the list is filled with
                    // cities.
                    SelectCityItem.ItemType.Province -> {
                        viewModel.selectedProvince.value = item.bean.province
                        viewModel.step.value = 1
                        viewModel.title.value = getApplicationString(R.string.str_please_select_city)
                        viewModel.replaceList(SelectCityItem.ItemType.City)
                    }

                    // City chosen: step 2 and the region title, then the list is filled with
                    // areas.
                    SelectCityItem.ItemType.City -> {
                        viewModel.selectedCity.value = item.bean.city
                        viewModel.step.value = 2
                        viewModel.title.value =
                            getApplicationString(R.string.str_please_select_the_region)
                        viewModel.replaceList(SelectCityItem.ItemType.Area)
                    }

                    // Area is the last level, so no list change follows; selectedPlace carries the
                    // full bean, province and city included.
                    SelectCityItem.ItemType.Area -> {
                        viewModel.step.value = 3
                        viewModel.selectedArea.value = item.bean.area
                        viewModel.selectedPlace.value = item.bean
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Compares rows so replaceList can animate changes between levels.
     */
    class CityDiffCallback : DiffUtil.ItemCallback<SelectCityItem>() {
        override fun areContentsTheSame(
            oldItem: SelectCityItem,
            newItem: SelectCityItem
        ): Boolean {
            // Any change in the shown name or in the bean's province, city or area counts as
            // changed content and rebinds the row.
            return oldItem.bean.area == newItem.bean.area && oldItem.name == newItem.name && oldItem.bean.province == newItem.bean.province && oldItem.bean.city == newItem.bean.city
        }

        override fun areItemsTheSame(
            oldItem: SelectCityItem,
            newItem: SelectCityItem
        ): Boolean {
            // A row is the same item only with the same districtId and the same itemType instance,
            // so one district shown at two levels counts as two items.
            return oldItem.bean.districtId == newItem.bean.districtId && oldItem.itemType === newItem.itemType
        }
    }
}
