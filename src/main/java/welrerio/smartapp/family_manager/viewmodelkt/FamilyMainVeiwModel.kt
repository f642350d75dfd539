/*
 * Loads a list of homes from a repository and maps it into display items for a family list.
 * loadHomes writes HomeSummary values into a private LiveData. homeListData is derived from it
 * with Transformations.map, so observers get a new MyHome list each time loadHomes succeeds.
 * refreshResult is a separate one-shot signal fired by notifyRefresh.
 */
package welrerio.smartapp.family_manager.viewmodelkt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.family.member.MyHome
import app.home.model2.HomeSummary
import app.ui.image.OneShot
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.family_manager.data.MemberRole

class FamilyMainVeiwModel(private val repository: HomeRepository) : ErrorHandlingViewModel() {
    @JvmField
    val refreshResult = MutableLiveData<OneShot<Unit>>()

    private val homeList = MutableLiveData<List<HomeSummary>>()

    @JvmField
    val homeListData: LiveData<List<MyHome>> = Transformations.map(homeList) { homeBeans: List<HomeSummary> ->
        val homeBean = homeBeans
        val myHomeItems: MutableList<MyHome> = ArrayList(homeBean.size)
        for (e in homeBean) {
            // A home whose role is Owner and that is not shared shows the default home name
            // resource instead of its stored name.
            val name =
                if (e.role == MemberRole.Owner.value && !e.shared) AppUtils.getApplicationString(
                    R.string.def_home_name
                ) else e.name
            // A null groups list counts as zero groups.
            val groupCount = if (e.groups == null) 0 else e.groups!!.size
            myHomeItems.add(
                MyHome(
                    e.homeId,
                    name,
                    e.roomCount,
                    groupCount,
                    e.online,
                    e.shared,
                    e.role,
                    e.deviceCount
                )
            )
        }
        myHomeItems
    }

    fun loadHomes(isFromCache: Boolean) {
        viewModelScope.launch {
            try {
                // Reads from the cache skip the loading indicator both before and after the fetch,
                // but errors still go to handleError.
                if (!isFromCache) {
                    showLoading()
                }
                val response = repository.getHomeList(isFromCache)
                homeList.value = response
                if (!isFromCache) {
                    requestLoading()
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    fun notifyRefresh() {
        refreshResult.value = OneShot(Unit)
    }

    class Factory(private val repository: HomeRepository) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this view model; the cast is unchecked.
            return FamilyMainVeiwModel(repository) as T
        }
    }
}
