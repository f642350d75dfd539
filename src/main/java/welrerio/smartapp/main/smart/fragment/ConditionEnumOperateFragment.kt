/*
 * Lets the user pick one enum value and a place for a weather condition, then returns the built
 * condition to the activity. The condition bean arrives through the arguments set by newInstance.
 * EnumConditionViewModel supplies the toolbar title and the enum items. The activity-level
 * ConditionCreateMainViewModel holds placeFacade, which is filled either from the device's last
 * known location through loadCurrentCity or from CityPickerDialog. Location permission is checked
 * when the view is created; if it is missing it is requested, and onRequestPermissionsResult
 * finishes that path. The next button checks the place first, then the enum selection, and only
 * then builds an EnumRule and the weather condition.
 */
package welrerio.smartapp.main.smart.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.base.BaseFragment2
import app.colorful.dialog.Flags
import app.data.AppUtils
import app.data.ServiceLocator
import app.scene.adapter.ConditionOperateAdapter
import app.core.scene.condition.dialog.CityPickerDialog
import app.scene.edit.EnumConditionViewModel
import app.scene.edit.EnumConditionViewModel.EnumConditionViewModelFactory
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.viewmodels.ConditionCreateMainViewModel
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean
import welrerio.smarthomekit.scene.sdk.bean.rule.EnumRule

class ConditionEnumOperateFragment : BaseFragment2() {

    lateinit var mViewModel: EnumConditionViewModel
    /**
     * Obtained with the activity's ViewModelStore; its placeFacade is the place that the label
     * shows and that the next button reads.
     */
    lateinit var mMainViewModel: ConditionCreateMainViewModel



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // getSerializable yields null when the key is absent, and the non-null cast then throws,
        // so the fragment has to be built through newInstance.
        val conditionListBean = requireArguments().getSerializable(ARG_CONDITIONLISTBEAN) as ConditionListBean

        mViewModel = getViewModelWithFactory(
                EnumConditionViewModel::class.java,
                EnumConditionViewModelFactory(conditionListBean, ServiceLocator.getSceneRepository()))

        // The activity's viewModelStore is passed in place of this fragment's own store.
        mMainViewModel = getViewModelWithStoreFactory(
                ConditionCreateMainViewModel::class.java,
                requireActivity().viewModelStore,
                ConditionCreateMainViewModel.RepositoryFactory(ServiceLocator.getSceneRepository()))

        return inflater.inflate(R.layout.fragment_condition_operate_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<Toolbar>(ViewIds.toolbar)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        val city_name = view.findViewById<TextView>(ViewIds.city_name)
        val ll_city = view.findViewById<LinearLayout>(ViewIds.ll_city)
        val next = view.findViewById<TextView>(ViewIds.next)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        observeInFragment(mViewModel.enumConditionViewModelName) {
            toolbar.title = it
        }

        val adapter = ConditionOperateAdapter()

        recyclerView.apply {
            this.adapter = adapter
        }

        // The adapter's list is cleared and refilled on each emission; a null list leaves it
        // empty, and notifyDataSetChanged redraws every row.
        observeInFragment(mViewModel.enumItems) { enumItems ->

            adapter.items.clear()
            enumItems?.also { adapter.items.addAll(enumItems) }
            adapter.notifyDataSetChanged()

            // When editing an existing condition, preselect its stored value
            with(requireActivity().intent.extras) {
                this ?: return@with

                // Bundle.getInt returns 0 when the key is missing, so whenever the activity intent
                // has any extras, position 0 is preselected even without CONDITION_EDIT_VALUE.
                adapter.selectPosition(getInt("CONDITION_EDIT_VALUE"))
            }
        }

        // Both fine and coarse location must be granted; if either is missing, both are requested
        // together under REQUEST_LOCATION.
        val hasLocationPermission = ContextCompat.checkSelfPermission(this.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (hasLocationPermission) {
            loadLastLocation()
        } else {
            this.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_LOCATION)
        }

        observeInFragment(mMainViewModel.placeFacade) { facade ->

            val cityName = city_name
            // Province, city and area are joined with single spaces; the leading "" makes the
            // expression build a String.
            cityName.text = "" + facade.province + " " + facade.city + " " + facade.area

        }

        ll_city.setOnClickListener{

            CityPickerDialog().apply {
                // Writing the picked place into placeFacade updates the city label through the
                // observer above and sets the place the next button uses.
                placeListener = {
                    mMainViewModel.placeFacade.value = it
                }
            }.run{
                show(this@ConditionEnumOperateFragment.parentFragmentManager, null)
            }

        }

        next.setOnClickListener {
            val place = mMainViewModel.placeFacade.value
            // Each item is cast to Flags, and the first one whose enabled is true counts as the
            // selection.
            val selectedEnumVal = adapter.items.firstOrNull { (it as Flags).enabled }

            when{
                // The place is checked before the selection, so when neither is set only the city
                // prompt is shown.
                place == null -> AppUtils.showToastResource(R.string.str_please_select_city)
                selectedEnumVal == null -> AppUtils.showToastResource(R.string.str_please_choose)

                else -> {
                    // The rule takes its type from the condition bean and its value from the
                    // selected item, cast to String?.
                    val rule = EnumRule.newInstance(mViewModel.conditionListBean.type, selectedEnumVal.value as String?)
                    val condition = ZGHomeSceneManager.createWeatherCondition(place, rule)

                    // For example, a bean named "Weather" and an item named "Sunny" give the
                    // entity name "Weather:Sunny".
                    condition.entityName = mViewModel.conditionListBean.name + ":" + selectedEnumVal.name

                    val intent = Intent()
                    intent.putExtra("CONDITIONCREATEACTIVITY_CONDITION_RESULT_KEY", condition)

                    // The result carries code 9 and the condition under the
                    // CONDITIONCREATEACTIVITY_CONDITION_RESULT_KEY extra.
                    mViewModel.finishWithResult(RESULT_CONDITION_CREATE, intent)
                }
            }

        }
    }

    /**
     * This runs after the permission check in onViewCreated or after a grant in
     * onRequestPermissionsResult. The network provider is tried before GPS, and a disabled
     * provider or a null last known location ends in the failure toast.
     */
    @SuppressLint("MissingPermission")
    fun loadLastLocation() {
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location: Location?

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } else {
            location = null
        }

        // Longitude is passed before latitude.
        location?.also { mMainViewModel.loadCurrentCity(it.longitude, it.latitude) }
                ?: AppUtils.showToastResource(R.string.str_location_faild)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty grantResults array is ignored without a toast. Only the first result is read,
        // which is the fine location permission because it comes first in the requested array.
        if (requestCode == REQUEST_LOCATION && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadLastLocation()
            } else {
                AppUtils.showToastResource(R.string.str_location_faild)
            }
        }
    }

    companion object {
        fun newInstance(conditionListBean: ConditionListBean): ConditionEnumOperateFragment {
            val args = Bundle()
            args.putSerializable(ARG_CONDITIONLISTBEAN, conditionListBean)

            return ConditionEnumOperateFragment().apply{ arguments = args }
        }

        private const val ARG_CONDITIONLISTBEAN = "CONDITIONOPERATEFRAGMENT_ARG_CONDITIONLISTBEAN"
        private const val RESULT_CONDITION_CREATE = 9

        /**
         * Request code that links the requestPermissions call to its callback.
         */
        private val REQUEST_LOCATION = 8
    }
}
