/*
 * Shared contract for list swatches: a slot index plus an observable label and color.
 */
package app.control.model

import androidx.databinding.ObservableField

interface IndexedDisplayItem {
    val index: Int
    val label: ObservableField<String>
    val colorValue: ObservableField<Int>
}
