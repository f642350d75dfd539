/*
 * Manages the home screen's filter between All, Device and Gropu, and derives the filtered item
 * list, the filter's label and icon, and the empty-state and tips flags. Changing the filter goes
 * through updateFilter, which writes filterType. filteredDevices follows filterType through
 * switchMap, and showEmptyTips is a MediatorLiveData that recomputes whenever either devices or
 * filterType changes. Construction loads the stored sequence model and selects All, so the label
 * and icon are filled before the first observer attaches.
 */
package app.home.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.AppUtils
import app.home.model.DeviceListItem
import app.server.common.AppHelper
import unnamed.DeviceFilter
import welrerio.smartapp.R
import welrerio.smartapp.main.home.data.DeviceGroupFilterType
import welrerio.smartapp.main.home.data.HomeDataLayer
import welrerio.smartapp.main.home.viewmodels.BaseDevicesAndGroupsControlViewModel

class DeviceGroupFilterViewModel(private val dataLayer: HomeDataLayer) :
    BaseDevicesAndGroupsControlViewModel(dataLayer) {
    /**
     * Starts as All, so switchMap has a filter to apply as soon as filteredDevices is observed.
     */
    val filterType = MutableLiveData(DeviceGroupFilterType.All)
    val filterLabel = MutableLiveData<String?>()
    val filterIconId = MutableLiveData<Int?>()
    val filteredDevices: LiveData<List<DeviceListItem>>
    val isEmptyState: LiveData<Boolean?>
    val devices: LiveData<List<DeviceListItem>>
    val showEmptyTips: MediatorLiveData<Boolean?> = MediatorLiveData<Boolean?>()
    val sequenceModel: MutableLiveData<Int?> = MutableLiveData<Int?>()

    init {
        // On each filterType change, switchMap drops the previous inner LiveData and observes the
        // one returned here. Switching from Device to Gropu discards the map built with
        // DeviceFilter(1) and starts a new map with DeviceFilter(0), which emits once homeItems
        // has a value.
        this.filteredDevices = Transformations.switchMap(
            filterType,
            object : Function<DeviceGroupFilterType?, LiveData<List<DeviceListItem>>?> {
                override fun apply(type: DeviceGroupFilterType?): LiveData<List<DeviceListItem>> {
                    return when (type) {
                        DeviceGroupFilterType.All -> dataLayer.homeItems
                        DeviceGroupFilterType.Device -> Transformations.map(
                            dataLayer.homeItems,
                            DeviceFilter(1)
                        )

                        DeviceGroupFilterType.Gropu -> Transformations.map(
                            dataLayer.homeItems,
                            DeviceFilter(0)
                        )

                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            })

        // Follows the unfiltered homeItems, so its value does not depend on the selected filter.
        this.isEmptyState = Transformations.map<List<DeviceListItem>, Boolean?>(
            dataLayer.homeItems, EmptyListMapper()
        )

        this.devices = dataLayer.homeInfo

        // Both sources feed the same mediator, and each observer reads the other source's current
        // value. With a non-empty list, switching the filter to Gropu sets the tips flag to false,
        // and switching back to Device sets it to true again.
        this.showEmptyTips.addSource<List<DeviceListItem>>(
            devices, DeviceListEmptyObserver(
                showEmptyTips,
                this
            )
        )
        this.showEmptyTips.addSource<DeviceGroupFilterType?>(
            filterType,
            FilterTypeObserver(showEmptyTips, this)
        )

        // Read once at construction, defaulting to 0 when the preference is unset; nothing here
        // writes it back.
        sequenceModel.setValue(
            AppHelper.getIntPref(
                "DEVICE_SEQUENCE_MODEL",
                0
            )
        )

        // Fills filterLabel and filterIconId, which start out null.
        updateFilter(DeviceGroupFilterType.All)
    }

    /**
     * filterType is set first, and setValue notifies active observers right away, so the list and
     * the tips update before the matching label and icon are written.
     */
    fun updateFilter(filterType: DeviceGroupFilterType) {
        this.filterType.setValue(filterType)
        when (filterType) {
            DeviceGroupFilterType.All -> {
                filterIconId.setValue(R.id.all)
                filterLabel.setValue(
                    AppUtils.getApplicationString(R.string.str_all)
                )
            }

            DeviceGroupFilterType.Gropu -> {
                filterIconId.setValue(R.id.group)
                filterLabel.setValue(
                    AppUtils.getApplicationString(R.string.str_group)
                )
            }

            DeviceGroupFilterType.Device -> {
                filterIconId.setValue(R.id.device)
                filterLabel.setValue(
                    AppUtils.getApplicationString(R.string.str_device)
                )
            }
        }
    }

    class Factory(private val dataLayer: HomeDataLayer) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds this ViewModel for any requested class and casts it to T without a check.
            return DeviceGroupFilterViewModel(dataLayer) as T
        }
    }

    class EmptyListMapper : Function<List<DeviceListItem>, Boolean?> {
        /**
         * A null list counts as empty. The check covers a null that arrives through the platform
         * type despite the non-null parameter.
         */
        override fun apply(devices: List<DeviceListItem>): Boolean? {
            return (devices == null) || (devices!!
                .isEmpty())
        }
    }

    // Tips are shown only for a non-empty list while the group filter is not selected
    private class DeviceListEmptyObserver(
        private val tips: MediatorLiveData<Boolean?>,
        private val viewModel: DeviceGroupFilterViewModel
    ) : Observer<List<DeviceListItem>> {
        override fun onChanged(devices: List<DeviceListItem>) {
            val isGroupFilter = viewModel.filterType.getValue() == DeviceGroupFilterType.Gropu
            tips.setValue(!isGroupFilter && ((devices != null) && !devices!!.isEmpty()))
        }
    }

    private class FilterTypeObserver(
        private val tips: MediatorLiveData<Boolean?>,
        private val viewModel: DeviceGroupFilterViewModel
    ) : Observer<DeviceGroupFilterType?> {
        /**
         * A devices source with no value yet gives false, so the tips stay hidden until a
         * non-empty list has arrived.
         */
        override fun onChanged(type: DeviceGroupFilterType?) {
            val isGroupFilter = type == DeviceGroupFilterType.Gropu
            tips.setValue(!isGroupFilter && ((viewModel.devices.getValue() != null) && !viewModel.devices.getValue()!!.isEmpty()))
        }
    }
}
