/*
 * Supplies the two pages of a ViewPager2: position 0 builds SceneFragment and position 1
 * SmartSceneFragment. getItemCount keeps positions in that range; any other position throws.
 */
package app.scene.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import welrerio.smartapp.main.smart.fragment.SceneFragment
import welrerio.smartapp.main.smart.fragment.SmartSceneFragment

class SceneTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> SceneFragment()
            1 -> SmartSceneFragment()
            else -> throw IllegalArgumentException("")
        }
        return fragment
    }

    override fun getItemCount(): Int {
        return 2
    }
}
