/*
 * Hosts the main screen's bottom navigation by mapping each menu id to a factory for its tab
 * fragment. Once the view exists, the first entry's fragment is placed in tabFragmentContent. The
 * NavStackState listener is then given the child fragment manager, the map and that first
 * fragment, and it handles later tab selections.
 */
package welrerio.smartapp.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.BaseFragment2
import app.home.fragment.HomeFragment
import app.mine.MeFragment
import app.ui.image.NavStackState
import com.google.android.material.bottomnavigation.BottomNavigationView
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.fragment.SmartHomeFragment

class MainContentFragment : BaseFragment2() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_main_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // linkedMapOf keeps insertion order, so keys.first() is always menu_homepage. The lambdas
        // defer building a fragment until it is invoked.
        val menuIdWithFragment = linkedMapOf<Int, () -> Fragment>(
            R.id.menu_homepage to { HomeFragment() },
            R.id.menu_smart to { SmartHomeFragment() },
            R.id.menu_me to { MeFragment() },
        )
        val navigationView = view.findViewById<BottomNavigationView>(R.id.bv)
        // The child manager nests the tab fragments inside this fragment's lifecycle rather than
        // the activity's.
        val childManager = childFragmentManager
        if (menuIdWithFragment.isNotEmpty()) {
            val firstTabId = menuIdWithFragment.keys.first()
            val firstFragment = menuIdWithFragment.getValue(firstTabId).invoke()
            // replace removes whatever the container already holds. The fragment is tagged with
            // its simple class name, for example "HomeFragment".
            childManager.beginTransaction()
                .replace(R.id.tabFragmentContent, firstFragment, firstFragment.javaClass.simpleName)
                .commit()
            navigationView.setOnNavigationItemSelectedListener(
                NavStackState(
                    childManager,
                    firstTabId,
                    menuIdWithFragment,
                    firstFragment,
                    R.id.tabFragmentContent
                )
            )
        }
    }
}
