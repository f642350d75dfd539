/*
 * Shows a list of condition types and opens the matching editor screen when one is tapped.
 * onCreateView builds the list view model from the scene repository before inflating the layout.
 * onViewCreated then wires the toolbar and the adapter, and observes conditionList to feed the
 * adapter. A tap checks the bean's property type and swaps in an enum or a value operate fragment
 * inside R.id.fl_content through parentActivity.
 */
package welrerio.smartapp.main.smart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment2
import app.data.ServiceLocator
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.adapter.ConditionCreateListAdapter
import welrerio.smartapp.main.smart.viewmodels.ConditionCreateListViewModel

class ConditionCreateListFragment : BaseFragment2() {

    lateinit var mViewModel: ConditionCreateListViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view model is created here, before the view exists, so onViewCreated can observe
        // conditionList straight away.
        mViewModel = getViewModelWithFactory(
                ConditionCreateListViewModel::class.java,
                ConditionCreateListViewModel.RepositoryFactory(ServiceLocator.getSceneRepository()))
        return inflater.inflate(R.layout.condition_create_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<Toolbar>(ViewIds.toolbar)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)

        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // Opens the operate screen that matches the chosen condition's property type
        val adapter = ConditionCreateListAdapter { bean ->

            when {
                // The match is an exact, case-sensitive string comparison; a property type other
                // than "ENUM" or "VALUE" matches neither branch, and the tap then does nothing.
                bean.property.propertyType == "ENUM" ->
                    parentActivity.replaceFragment(R.id.fl_content, this, ConditionEnumOperateFragment.newInstance(bean))

                bean.property.propertyType == "VALUE" ->
                    parentActivity.replaceFragment(R.id.fl_content, this, ConditionValueOperateFragment.newInstance(bean))

            }
        }

        recyclerView.apply {
            this.adapter = adapter
        }

        // Each emission of conditionList is handed to setData, so the adapter shows whatever list
        // the view model last published.
        observeInFragment(mViewModel.conditionList){
            adapter.setData(it)
        }

    }

}
