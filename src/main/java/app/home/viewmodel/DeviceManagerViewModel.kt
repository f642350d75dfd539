/*
 * Backs the device management screen. It takes one snapshot of the home data layer's items, wraps
 * each as an unselected row sorted by sortOrder, and publishes the rows through listItems.
 * setItemSelected records selection in selectedDevices, replaces the matching row and republishes,
 * and anySelected follows listItems. save and deleteSelectItems launch external blocks in
 * viewModelScope that receive this view model. The initial sequenceMode comes from the
 * DEVICE_SEQUENCE_MODEL preference.
 */
package app.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import welrerio.smartapp.main.home.viewmodels.DeleteSelectItemsBlock
import welrerio.smartapp.main.home.viewmodels.SaveBlock
import app.base.ErrorHandlingViewModel
import app.home.model.DeviceListItem
import app.home.model.DeviceManagerItem
import app.server.common.AppHelper
import app.ui.image.OneShot
import welrerio.smartapp.main.home.data.HomeDataLayer

class DeviceManagerViewModel(val homeDataLayer: HomeDataLayer) :
    ErrorHandlingViewModel() {
        val listItems = MutableLiveData<List<DeviceManagerItem>>()
        /**
         * Recomputed through AnySelectedMapper on each listItems change, and it holds no value
         * until listItems is first set.
         */
        val anySelected: LiveData<Boolean> = Transformations.map(listItems, AnySelectedMapper())
        val toastMessage = MutableLiveData<OneShot<String>>()
        val sequenceMode = MutableLiveData<OneShot<Boolean>>()

        /**
         * Working row list. listItems holds this same instance, so rows are edited in place before
         * each republish.
         */
        val rowItems: MutableList<DeviceManagerItem> = mutableListOf()
        val deviceList: MutableList<DeviceListItem> = mutableListOf()
        /**
         * Membership relies on DeviceListItem equality, so items with equal field values count
         * once.
         */
        val selectedDevices: MutableSet<DeviceListItem> = mutableSetOf()

        init {
            val sequenceModel = AppHelper.getIntPref("DEVICE_SEQUENCE_MODEL", 0)
            // A stored 0 maps to true, and any other value maps to false.
            sequenceMode.value = OneShot(sequenceModel == 0)
            // observeForever needs no lifecycle owner. The observer removes itself on the first
            // emission, so deviceList is filled once and later home updates are not seen here.
            homeDataLayer.homeItems.observeForever(object : Observer<List<DeviceListItem>> {
                override fun onChanged(items: List<DeviceListItem>) {
                    this@DeviceManagerViewModel.homeDataLayer.homeItems.removeObserver(this)
                    this@DeviceManagerViewModel.deviceList.addAll(items)
                    refreshItems(true)
                }
            })
        }

        fun refreshItems(isNeedSort: Boolean) {
            if (isNeedSort) {
                val comparator = DeviceSortComparator()
                // Sorting rebuilds every row as unselected.
                var items = deviceList.map {
                    DeviceManagerItem(it, false)
                }
                // sortedWith is stable, so rows with equal sortOrder keep their order from
                // deviceList.
                items = items.sortedWith(comparator)
                rowItems.clear()
                rowItems.addAll(items)
            }
            // LiveData notifies observers even when the same list instance is assigned again.
            listItems.value = rowItems
        }

        fun setItemSelected(item: DeviceListItem, isSelected: Boolean) {
            // add and remove return false when the set is already in the wanted state, so repeated
            // calls skip the row update.
            val modifyResult = if (isSelected) {
                selectedDevices.add(item)
            } else {
                selectedDevices.remove(item)
            }
            if (modifyResult) {
                // The item must be in rowItems. With no match, indexOfFirst gives -1 and the
                // assignment below throws IndexOutOfBoundsException.
                val index = rowItems.indexOfFirst {
                    it.deviceAndGroupItem == item
                }
                rowItems[index] = DeviceManagerItem(item, isSelected)
                // Passing false keeps the current order and the other rows' selection.
                refreshItems(false)
            }
        }

        /** Saves the order of the rows, then closes the screen. */
        fun save() {
            // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
            viewModelScope.launch { SaveBlock(this@DeviceManagerViewModel, this@DeviceManagerViewModel).run() }
        }

        /** Deletes the selected devices and groups. */
        fun deleteSelectItems() {
            viewModelScope.launch { DeleteSelectItemsBlock(this@DeviceManagerViewModel, this@DeviceManagerViewModel).run() }
        }

        /**
         * Hands the data layer to new instances, since the default factory only calls a
         * no-argument constructor. The unchecked cast assumes the caller asked for
         * DeviceManagerViewModel.
         */
        class DeviceManagerViewModelFactory(private val dataLayer: HomeDataLayer):
            ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return DeviceManagerViewModel(dataLayer) as T
            }
        }
    }
