package welrerio.smartapp.main.home.data

import androidx.lifecycle.LiveDataScope
import app.group.data.GroupInfo
import app.home.model.DeviceListItem
import app.home.model.HomeDataLayerSwitchMap
import kotlin.coroutines.Continuation

/**
 * The body of the liveData that [HomeDataLayerSwitchMap] builds: emits the home list items of the
 * given groups.
 */
internal class HomeDataLayerSwitchMapBlock(
    private val groups: List<GroupInfo>,
    private val completion: Continuation<*>?,
    private val switchMap: HomeDataLayerSwitchMap<*, *>
) : suspend (LiveDataScope<List<DeviceListItem>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<List<DeviceListItem>>) {
        scope.emit(switchMap.homeDataLayer.toRoomItems(groups))
    }
}
