/*
 * Callbacks for choosing an indexed item or applying the current value to it.
 */
package app.control.viewmodel

import app.control.model.IndexedDisplayItem

interface ItemActionListener<T : IndexedDisplayItem> {
    fun onItemSelected(item: T)

    fun onItemApplied(item: T)
}
