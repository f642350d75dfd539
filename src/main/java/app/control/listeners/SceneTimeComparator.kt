/*
 * Orders scenes by the time values of their creation dates, so smaller values sort first; one
 * shared instance lives in the companion.
 */
package app.control.listeners

import app.persistence.dao.SceneItem

class SceneTimeComparator private constructor() : Comparator<SceneItem> {
    override fun compare(item1: SceneItem, item2: SceneItem): Int {
        return item1.createDate.time.compareTo(item2.createDate.time)
    }

    companion object {
        @JvmField
        val instance = SceneTimeComparator()
    }
}
