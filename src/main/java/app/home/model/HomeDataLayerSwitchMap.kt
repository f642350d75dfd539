/*
 * Maps each new group list to a fresh LiveData from the liveData builder, whose coroutine block is
 * HomeDataLayerSwitchMapBlock given that list and this mapper.
 */
package app.home.model

import androidx.arch.core.util.Function
import app.group.data.GroupInfo
import androidx.lifecycle.liveData
import welrerio.smartapp.main.home.data.HomeDataLayer
import welrerio.smartapp.main.home.data.HomeDataLayerSwitchMapBlock

internal class HomeDataLayerSwitchMap<I, O>(val homeDataLayer: HomeDataLayer) :
    Function<I, O> {
    override fun apply(input: I): O {
        return liveData(block = HomeDataLayerSwitchMapBlock(input as List<GroupInfo>, null, this)) as O
    }
}
