/*
 * Maps manager rows to true when at least one row is selected. An empty list gives false.
 */
package app.home.viewmodel

import androidx.arch.core.util.Function
import app.home.model.DeviceManagerItem

class AnySelectedMapper : Function<List<DeviceManagerItem>, Boolean> {
    override fun apply(input: List<DeviceManagerItem>): Boolean {
        return input.any {
            it.isSelect
        }
    }
}
