/*
 * Base view model for device screens, holding shared title, subtitle, progress and visibility
 * LiveData; visible starts as true while progress starts unset.
 */
package app.device.common

import app.base.ErrorHandlingViewModel
import androidx.lifecycle.MutableLiveData

abstract class CommonViewModel : ErrorHandlingViewModel() {
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val progress = MutableLiveData<Int?>()
    val visible = MutableLiveData<Boolean?>(true)

    init {
        /* 创建后未被使用的LiveData */
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }
}
