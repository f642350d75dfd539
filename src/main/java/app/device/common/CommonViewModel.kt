package app.device.common

import app.base.ErrorHandlingViewModel
import f0.q.v

abstract class CommonViewModel : ErrorHandlingViewModel() {
    val title = v<String>()
    val subtitle = v<String>()
    val progress = v<Int?>()
    /**
     * visible starts as true while title, subtitle and progress start with no value.
     */
    val visible = v<Boolean?>(true)

    init {
        /* 创建后未被使用的LiveData */
        v<Any>()
        v<Any>()
        v<Any>()
    }
}
