/*
 * Builds a weather-value condition for a scene: the user picks a place, a comparison and a number,
 * and the result goes back as a SceneCondition. When the view is created, the fragment asks for
 * location permission. Once permission is held, it turns the last known location into a city
 * through the activity-scoped ConditionCreateMainViewModel, whose placeFacade also takes manual
 * picks from PlaceChooseDialog. ValueConditionViewModel holds the value range and currentValue;
 * the seek bar writes that value and an observer reads it back, both offset by getMin(). Tapping
 * the operate label combines place, radio choice and value into a ValueRule and finishes through
 * finishWithResult.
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
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import app.core.ViewIds
import app.base.BaseFragment2
import app.databinding.ConditionValueOperateBinding
import app.scene.edit.ValueConditionViewModel
import app.core.scene.ui.widget.PlaceChooseDialog
import app.data.ServiceLocator
import app.data.AppUtils.showMessage
import app.data.AppUtils.showToastResource
import androidx.core.os.bundleOf
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.viewmodels.ConditionCreateMainViewModel
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.rule.ValueRule
import app.databinding.RadioGroup
import app.databinding.seekBar
import app.databinding.viewModel

class ConditionValueOperateFragment : BaseFragment2() {

    companion object {
        private const val CONDITIONVALUEOPERATEFRAGMENT_ARG_CONDITIONLISTBEAN = "CONDITIONVALUEOPERATEFRAGMENT_ARG_CONDITIONLISTBEAN"
        /**
         * bundleOf stores the bean as a Serializable, which the getSerializable read in
         * onCreateView relies on, and the arguments survive fragment recreation.
         */
        fun newInstance(conditionListBean: ConditionListBean): ConditionValueOperateFragment {
            return ConditionValueOperateFragment().apply {
                arguments = bundleOf(
                    CONDITIONVALUEOPERATEFRAGMENT_ARG_CONDITIONLISTBEAN to conditionListBean
                )
            }
        }
    }

    private lateinit var mViewModel: ValueConditionViewModel
    lateinit var mMainViewModel: ConditionCreateMainViewModel

    lateinit var mBinding: ConditionValueOperateBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = ConditionValueOperateBinding.inflate(inflater, container, false)

        // Created against the activity's ViewModelStore, so it is scoped to the hosting activity
        // rather than to this fragment.
        mMainViewModel = createViewModel(
            ConditionCreateMainViewModel::class.java,
            requireActivity().viewModelStore,
            ConditionCreateMainViewModel.RepositoryFactory(ServiceLocator.getSceneRepository())
        )

        // requireArguments throws if the fragment was not built through newInstance, so that is
        // the only supported way to create it.
        val conditionListBean: ConditionListBean =
            requireArguments().getSerializable(CONDITIONVALUEOPERATEFRAGMENT_ARG_CONDITIONLISTBEAN) as ConditionListBean
        mViewModel = createViewModel(
            ValueConditionViewModel::class.java,
            ValueConditionViewModel.ValueConditionViewModelFactory(conditionListBean, ServiceLocator.getSceneRepository())
        )
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        mBinding.lifecycleOwner = viewLifecycleOwner
        mBinding.viewModel = mViewModel
        return mBinding.root
    }

    /**
     * Callers reach this only after a permission check or grant. The network provider is preferred
     * and only one provider is asked. If neither provider is enabled, or the chosen one has no
     * cached fix, location stays null and a failure toast is shown. Coordinates go to
     * loadCurrentCity longitude first.
     */
    @SuppressLint("MissingPermission")
    fun requestLastLocation() {
        var location: Location? = null
        val locationM = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        when {
            locationM.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ->
                location = locationM.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            locationM.isProviderEnabled(LocationManager.GPS_PROVIDER) ->
                location = locationM.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        }
        if (location != null) {
            mMainViewModel.loadCurrentCity(location.longitude, location.latitude)
        } else {
            showToastResource(R.string.str_location_faild)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Matches the request code passed to requestPermissions in onViewCreated. A grant of
            // either fine or coarse location triggers the lookup.
            8 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                        requestLastLocation()
                    } else {
                        showToastResource(R.string.str_location_faild)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Both fine and coarse location must already be granted to skip the request; if only one
        // is held, both are requested again.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requestLastLocation()
        } else {
            // Request code 8 is handled in onRequestPermissionsResult
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                8
            )
        }

        // Fills the city label as "province city area" whenever the place changes, whether it came
        // from the location lookup or the dialog.
        mMainViewModel.placeFacade.observeInFragment {
            view.findViewById<TextView>(ViewIds.city_name).text = "${it.province} ${it.city} ${it.area}"
        }
        mBinding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        val seekBar = mBinding.seekBar
        // The seek bar always starts at 0, so its range is shifted by getMin(): with min 10 and
        // max 40 the bar spans 0..30, and progress 5 stores 15.
        val max = mViewModel.valueProperty.max
        seekBar.max = max - mViewModel.getMin()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mViewModel.currentValue.value = mViewModel.getMin() + progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // Maps a stored value back to bar progress, e.g. 15 with min 10 gives progress 5, so
        // values set in code or restored for editing move the bar.
        mViewModel.currentValue.observeInFragment {
            mBinding.seekBar.progress = it - mViewModel.getMin()
        }

        view.findViewById<LinearLayout>(ViewIds.ll_city).setOnClickListener {
            // Writing the chosen place to the shared placeFacade triggers the city label observer
            // above.
            PlaceChooseDialog().apply {
                setOnPlaceSelectedListener {
                    mMainViewModel.placeFacade.value = it
                }
            }.show(parentFragmentManager, null)
        }
        mBinding.tvOperateLabel.setOnClickListener {
            val vm = mViewModel
            val currentPlace = mMainViewModel.placeFacade.value
            val rgOperate = mBinding.RadioGroup

            @IdRes val checkedId = rgOperate.checkedRadioButtonId
            // Without a place no condition can be built, so the click only shows a message.
            if (currentPlace == null) {
                showMessage("Please select place")
                return@setOnClickListener
            }

            // Any id other than the equal or greater-than button becomes "LT", including -1 when
            // nothing is checked.
            val compare = when (checkedId) {
                R.id.eq_btn -> "EQ"
                R.id.rt_btn -> "GT"
                else -> "LT"
            }
            // Falls back to getMin() when no value has been set yet.
            val valueRule = ValueRule.newInstance(vm.conditionListBean.type, compare, vm.currentValue.value ?: vm.getMin())

            val condition = SceneCondition.createWeatherCondition(
                currentPlace, valueRule
            )
            val compareSim = when (checkedId) {
                R.id.eq_btn -> "="
                R.id.rt_btn -> ">"
                else -> "<"
            }
            // The display name joins condition name, comparison symbol, value and unit, e.g. name
            // "Temp", ">" and 25 with unit "°C" gives "Temp:>25°C".
            condition.entityName = "${vm.conditionListBean.name}:$compareSim${vm.currentValue.value}${vm.valueProperty.unit}"
            // The condition travels back under a fixed extra key with result code 9 through the
            // view model.
            vm.finishWithResult(
                9, Intent().apply {
                    putExtra("CONDITIONCREATEACTIVITY_CONDITION_RESULT_KEY", condition)
                }
            )
        }

        // Runs after the observers are registered, so an edited value and comparison show up on
        // the seek bar and radio group. A compare string other than "EQ" or "GT" leaves the
        // default selection.
        requireActivity().intent.extras?.let {
            val int = it.getInt("CONDITION_EDIT_VALUE")
            mViewModel.currentValue.value = int
        }
        requireActivity().intent.extras?.let {
            val string = it.getString("CONDITION_EDIT_COMPARE")
            when (string) {
                "EQ" -> mBinding.RadioGroup.check(R.id.eq_btn)
                "GT" -> mBinding.RadioGroup.check(R.id.rt_btn)
            }
        }
    }

}
