/*
 * Pairs a place bean with an optional display name and one of three levels: province, city or
 * area.
 */
package welrerio.smartapp.main.smart.data

import androidx.annotation.Keep
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean

@Keep
data class SelectCityItem(
        val name: String?,
        val bean: PlaceFacadeBean,
        val itemType : ItemType
) {
    @Keep
    enum class ItemType {
        Province, City, Area
    }
}
