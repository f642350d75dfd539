/*
 * Fragment version of the shared list screen: it inflates a toolbar, a recycler list and a next
 * view and exposes them to subclasses.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import welrerio.smartapp.R

/**
 * 列表界面fragment
 */
abstract class ListFragment : BaseFragment2() {
    lateinit var recyclerView: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var nextButton: View
    /**
     * Empty here, so subclasses override it to fill the list on each resume.
     */
    override fun onViewReady() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view; the lateinit
        // views are usable only after this runs.
        return inflater.inflate(R.layout.fragment_list_base, container, false).also {
            recyclerView = it.findViewById(R.id.recyclerView)
            toolbar = it.findViewById(R.id.toolbar)
            nextButton = it.findViewById(R.id.next)
        }
    }

    override fun onResume() {
        super.onResume()
        onViewReady()
    }

}
