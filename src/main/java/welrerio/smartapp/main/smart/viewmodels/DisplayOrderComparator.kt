/*
 * Orders scene beans by ascending displayOrder, so sorted scene lists follow their display order.
 */
package welrerio.smartapp.main.smart.viewmodels

import welrerio.smarthomekit.scene.sdk.bean.SceneBean

internal class DisplayOrderComparator<T : SceneBean> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(o1.displayOrder, o2.displayOrder)
}
