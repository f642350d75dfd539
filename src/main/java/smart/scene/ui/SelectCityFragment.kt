/*
 * Full-height bottom sheet that lists cities from a view model built over the scene repository.
 * The city list is observed into a list adapter. When the view model reports a selected place, the
 * stored callback is called and the sheet closes. The callback can be set through either property
 * or through the setter, and all three write the same field.
 */
package smart.scene.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.data.ServiceLocator
import app.databinding.SelectCityBinding as FragmentSelectCityBinding
import app.scene.adapter.SelectCityAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean
import app.databinding.recyclerView
import app.databinding.viewModel

class SelectCityFragment : BottomSheetDialogFragment() {
    lateinit var mBinding: FragmentSelectCityBinding

    lateinit var mViewModel: SelectCityViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentSelectCityBinding.inflate(inflater, container, false)

        val factory = SelectCityViewModel.CityViewModelFactory(ServiceLocator.getSceneRepository())

        // The view model lives in this fragment's own store, so it lasts only as long as the sheet
        // does.
        mViewModel = ViewModelProvider(viewModelStore, factory).get(SelectCityViewModel::class.java)

        // Bound LiveData follows the view lifecycle and stops updating once the view is destroyed.
        mBinding.lifecycleOwner = viewLifecycleOwner
        mBinding.viewModel = mViewModel

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onStart() {
        super.onStart()

        // Throws if the dialog is not a BottomSheetDialog, and the !! below throws if the sheet
        // frame is missing.
        val d = dialog as BottomSheetDialog

        val bottomSheet =
            d.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!

        val p = ViewGroup.LayoutParams.MATCH_PARENT

        // Changes the existing layout params in place, setting the height to MATCH_PARENT so the
        // sheet fills the screen.
        bottomSheet.layoutParams.height=p

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cityAdapter = SelectCityAdapter(mViewModel)
        mBinding.recyclerView.adapter = cityAdapter

        mViewModel.cityItems.observe(
            viewLifecycleOwner,
            CityListObserver(cityAdapter)
        )

        mBinding.ivBack.setOnClickListener {
            dismiss()
        }

        // Each selected place goes to the callback if one is set and then the sheet closes; with
        // no callback set, the choice is dropped.
        mViewModel.selectedPlace.observe(viewLifecycleOwner, Observer {
            citySelectedCallback?.invoke(it)
            dismiss()
        })
    }

    /**
     * Null until a caller sets it through this property, placeListener or
     * setOnPlaceSelectedListener.
     */
    var citySelectedCallback : ((PlaceFacadeBean)->Unit)? = null

    /** The same callback under the names the condition screens set it by. */
    var placeListener: ((PlaceFacadeBean) -> Unit)?
        get() = citySelectedCallback
        set(value) {
            citySelectedCallback = value
        }

    fun setOnPlaceSelectedListener(listener: (PlaceFacadeBean) -> Unit) {
        citySelectedCallback = listener
    }
    /**
     * Casts each emitted value to a list without checking element types; a value that is not a
     * List throws ClassCastException.
     */
    class CityListObserver<T>(private val adapter: SelectCityAdapter) :
        Observer<T> {
        override fun onChanged(t: T) {
            val cities = t as List<Nothing>

            adapter.submitList(cities)
        }
    }


}
