/*
 * Sorts scenes ascending by displayOrder. compareValues puts a null order before any value.
 */
package app.scene.edit

import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class DisplayOrderComparator : Comparator<SceneBean> {
    override fun compare(o1: SceneBean, o2: SceneBean): Int {
        return compareValues(o1.displayOrder, o2.displayOrder)
    }

}
