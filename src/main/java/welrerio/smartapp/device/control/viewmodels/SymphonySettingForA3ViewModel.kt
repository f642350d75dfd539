/*
 * Loads and edits a device's symphony lighting settings: getSymphonySetting reads a local response
 * byte array into pixel, segment and music counts, the chip list and the colour-order list. isRgbw
 * comes from that response and decides, with the selected chip, whether colorOrders holds the RGB
 * or the RGBW string array. An observer registered at construction watches selectedChip and swaps
 * the colour-order list when the chip changes; stopObservingSortType removes it. applySettings
 * runs the parent's logic, then records a warmWhite flag in the cached device state.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.command.CommandSender
import app.control.model.IcTypeItem
import app.control.viewmodel.SettingLoadCallback
import wifi.util.ByteUtils
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer

class SymphonySettingForA3ViewModel(dataLayer: DeviceDataLayer, deviceId: Long, commandTarget: CommandTarget)
    : SymphonySettingViewModel(dataLayer, deviceId, commandTarget) {

    /**
     * Protocol flag set from response byte 0 (1 means RGBW); false until a load succeeds.
     */
    private var isRgbw = false
    private val deviceId2 = deviceId
    private var rgbwListUsed = false
    private val dataLayer4 = dataLayer
    // 当前芯片是否使用RGBW颜色顺序
    private fun hasRgbwSortType(): Boolean{
        // Yields true only for a non-null chip whose type fits the protocol: with RGBW, types 5
        // and 7; otherwise types 3, 7 and 9. For example, type 5 is true under RGBW but false
        // under RGB, and type 7 is true under both.
        val v = selectedChip.value?.let {
            if(isRgbw && (it.icType == 5 || it.icType == 7) ||
                    !isRgbw && (it.icType == 3 || it.icType == 7 || it.icType == 9))
                return@let it.icType
            return@let null
        }
        return v != null
    }
    /**
     * Acts only once colorOrders has been filled by a load, so chip changes before the first
     * response are ignored.
     */
    private val sortTypeObserver = Observer<IcTypeItem>{
        if(colorOrders.isNotEmpty()){
            val rgbwSortType = appContext.resources.getStringArray(R.array.symphony_sort_type_rgbw)
            val rgbSortType = appContext.resources.getStringArray(R.array.symphony_sort_type_rgb)
            // True when the list's size matches the array the new chip does not need, meaning the
            // list is the wrong kind and must be rebuilt.
            val currently =
                    if(hasRgbwSortType())
                        colorOrders.size == rgbSortType.size
                    else
                        colorOrders.size == rgbwSortType.size
            if(currently){
                colorOrders.clear()
                if(hasRgbwSortType()){
                    rgbwSortType.forEachIndexed { index, s -> run { colorOrders.add(Pair(index,s)) } }
                    rgbwListUsed = true
                }
                else{
                    rgbSortType.forEachIndexed { index, s -> run { colorOrders.add(Pair(index,s)) } }
                    rgbwListUsed = false
                }
                // Resets the selection to the first entry of the rebuilt list, since the old order
                // may not exist in the new one.
                selectedColorOrder.value = colorOrders[0]
            }
        }
    }
    init {
        // observeForever has no lifecycle owner, so the observer stays registered until
        // stopObservingSortType removes it.
        selectedChip.observeForever(sortTypeObserver)
    }
    override fun stopObservingSortType() {
        selectedChip.removeObserver(sortTypeObserver)
    }

    override fun getSymphonySetting() {
        viewModelScope.launch {
            try {
                showLoading()
                try {
                    // 获取设备响应
                    val device = dataLayer4.getDevice(deviceId2)
                    val isOnline = device?.isLocalOnline ?: false
                    val resp = CommandSender.instance
                            .requestLocalOnline(deviceId2, isOnline, commandTarget)

                    // A null response throws here and is handled by the inner catch, which shows
                    // the retry dialog.
                    val data = resp?.data ?: throw RuntimeException("Get symphonySetting response is null!")

                    // 是否RGBW协议
                    isRgbw = data[0].toInt() == 1
                    val pc = ByteUtils.bytesToInt(data[3], data[2])
                    val sc = ByteUtils.bytesToInt(data[5], data[4])
                    // If either count decodes to zero, the previous pixel, segment and light
                    // values are kept.
                    if (pc != 0 && sc != 0) {
                        // 设置默认的像素点和段数
                        pointCount.value = (pc)
                        partCount.value = (sc)
                        lightCount.value = (pc) * (sc)
                    }

                    // 点 段 灯 数量 用于音乐模式
                    musicPointCount.value = data[8].toInt() and 0xFF
                    musicPartCount.value = data[9].toInt() and 0xFF
                    musicLightCount.value = (data[8].toInt() and 0xFF) * (data[9].toInt() and 0xFF)

                    // 芯片类型
                    chipModels.clear()

                    chipModels.addAll(IcTypeItem.getIcTypes(isRgbw))

                    // If byte 6 matches no chip type for this protocol, the selection becomes null
                    // and the RGB list is used below.
                    selectedChip.value = chipModels.firstOrNull { it.icType == (data[6].toInt() and 0xFF) }

                    // 颜色顺序
                    colorOrders.clear()
                    if(hasRgbwSortType()){
                        val arr = appContext.resources.getStringArray(R.array.symphony_sort_type_rgbw)
                        arr.forEachIndexed { index, s -> run { colorOrders.add(Pair(index,s)) } }
                        rgbwListUsed = true
                    }
                    else{
                        val arr = appContext.resources.getStringArray(R.array.symphony_sort_type_rgb)
                        arr.forEachIndexed { index, s -> run { colorOrders.add(Pair(index,s)) } }
                        rgbwListUsed = false
                    }

                    val rgbIndex = data[7].toInt() and 0xFF
                    // If no entry has the reported index, index minus 6 is tried, so 9 falls back
                    // to 3; if neither matches, the selection is null.
                    var colorOrder = colorOrders.firstOrNull { it.first == (rgbIndex) }
                    if(colorOrder == null){
                        colorOrder = colorOrders.firstOrNull { it.first == (rgbIndex - 6) }
                    }
                    selectedColorOrder.value = colorOrder


                    hideLoading()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    hideLoading()
                    showConfirm(WelrerioApp.instance.resources.getString(R.string.str_tips),
                            WelrerioApp.instance.resources.getString(R.string.failed_to_load),
                            SettingLoadCallback(this@SymphonySettingForA3ViewModel))
                }
            } catch (ex: Exception) {
                // Reached only for exceptions thrown outside the inner try, such as from
                // showLoading.
                handleError(ex)
            }
        }
    }

    override fun applySettings() {
        super.applySettings()
        val devId = deviceId2
        val dataLayer = dataLayer4
        // If no device is found for this id, nothing is stored.
        val device = dataLayer.getDevice(devId)
        // Chip type 11 stores warmWhite as 1 and every other chip stores 0; a null selected chip
        // stores 0.
        device?.deviceState?.properties?.put("warmWhite", if (selectedChip.value?.icType == 11) 1 else 0)
    }

    class Factory(
            private val dataLayer: DeviceDataLayer,
            private val deviceId: Long,
            private val commandTarget: CommandTarget)
        : ViewModelProvider.NewInstanceFactory(){
        /**
         * Builds this view model from the stored arguments whatever modelClass is asked for; the
         * cast is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SymphonySettingForA3ViewModel(dataLayer, deviceId, commandTarget) as T
        }
    }

}
