/*
 * Backs a province, city and area picker built from place records for the device's country. On
 * creation it sets the prompt title, sets step to 0 and loads the province list. replaceList works
 * out a three-letter country code, loads that country's records from the repository, turns each
 * into a SelectCityItem named for the requested level, narrows the list by the province or city
 * already chosen, and publishes it to cityItems. Callers must fill selectedProvince before asking
 * for cities, and selectedCity before asking for areas, because those values are the filters.
 */
package welrerio.smartapp.main.smart.viewmodels

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import com.neovisionaries.i18n.CountryCode
import kotlinx.coroutines.launch
import java.util.Locale
import welrerio.smartapp.R
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smartapp.main.smart.data.SelectCityItem
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean

class SelectCityViewModel(val repository: SceneRepository) : ErrorHandlingViewModel() {
    val title = MutableLiveData<String>()

    /**
     * Written by the caller; read by replaceList as the filter for the City and Area lists.
     */
    val selectedProvince = MutableLiveData<String>()
    val selectedCity = MutableLiveData<String>()

    val selectedArea = MutableLiveData<String>()


    val cityItems = MutableLiveData<List<SelectCityItem>>()

    val selectedPlace = MutableLiveData<PlaceFacadeBean>()

    val step = MutableLiveData<Int>()

    init {
        title.value = AppUtils.getApplicationString(R.string.str_please_select_the_province)
        replaceList(SelectCityItem.ItemType.Province)
        step.value = 0
    }

    /**
     * Level 2 loads cities and level 1 loads provinces; any other value leaves cityItems
     * unchanged.
     */
    fun selectLevel(level: Int) {
        when (level) {
            2 -> {
                replaceList(SelectCityItem.ItemType.City)
            }
            1 -> {
                replaceList(SelectCityItem.ItemType.Province)
            }
        }
    }

    fun replaceList(type: SelectCityItem.ItemType) {
        // Any exception from the country lookup or the repository goes to handleError, and
        // cityItems keeps its previous list.
        viewModelScope.launch {
            try {
                // Starts from the locale's three-letter country. It prefers the SIM country,
                // falling back to the locale's two-letter country when that is empty, and maps it
                // through CountryCode. For example, SIM "de" becomes "DE" and then "DEU"; with no
                // match the locale's code stands.
                val curCountryCode = getAppContext().run {
                    var countryIso3Code =
                        resources.configuration.locale.isO3Country
                    val tm =
                        getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    var lastCountryCode = tm.simCountryIso.uppercase(Locale.getDefault())
                    if (TextUtils.isEmpty(lastCountryCode)) {
                        lastCountryCode = resources.configuration.locale.country
                    }
                    if (!lastCountryCode.isNullOrBlank()) {
                        for (cc in CountryCode.values()) {
                            if (cc.alpha2.uppercase(Locale.getDefault()) == lastCountryCode.uppercase(Locale.getDefault())) {
                                countryIso3Code = cc.alpha3
                                break
                            }
                        }
                    }
                    countryIso3Code
                }

                val dataList = repository.loadPlaceFacadesByCountry(curCountryCode)

                // Each record gives one item, with the name taken from the field for the requested
                // level; that name may be null.
                var list = dataList.map {
                    val name = when (type) {
                        SelectCityItem.ItemType.Province -> {
                            it.province
                        }
                        SelectCityItem.ItemType.City -> {
                            it.city
                        }
                        SelectCityItem.ItemType.Area -> {
                            it.area
                        }
                    }
                    return@map SelectCityItem(name, it, type)
                }
                if (type == SelectCityItem.ItemType.Province) {
                    // HashSet.add returns false for a name already seen, so only the first record
                    // per province survives, in order: (A,x), (A,y), (B,z) become A, B.
                    val set = HashSet<String?>()
                    //去掉重复选项
                    list = list.filter {
                        set.add(it.name)
                    }
                }

                if (type == SelectCityItem.ItemType.City) {
                    // Filtering by province comes before removing duplicates, so a city name
                    // shared by two provinces is still kept for the chosen one.
                    list = list.filter {
                        it.bean.province == selectedProvince.value
                    }
                    val set = HashSet<String?>()
                    //去掉重复选项
                    list = list.filter {
                        set.add(it.name)
                    }
                }

                // Area items are only filtered by city; duplicate names are not removed.
                if (type == SelectCityItem.ItemType.Area) {
                    list = list.filter {
                        it.bean.city == selectedCity.value
                    }
                }



                cityItems.value = list
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Ignores modelClass and always builds a SelectCityViewModel with the given repository.
     */
    class CityViewModelFactory(private val repository: SceneRepository) :
        ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return (SelectCityViewModel(repository) as T)
        }
    }


}
