/*
 * Manages a Symphony device's ten scene slots: which slots hold a saved image and which one is
 * active, clearing a slot, streaming bitmap rows as a live preview, and saving a bitmap frame by
 * frame. The slot list is fetched at construction and again after each clear, and is published
 * through LiveData together with the active item. A save first sends the slot index and
 * identifier, then sends one row per frame. Each frame waits for the device to echo its number,
 * and progress, completion or failure are reported through LiveData. The preview uses parameters
 * fixed in init and runs on a private single-thread dispatcher, which onCleared closes.
 */
package welrerio.smartapp.device.control.viewmodels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.base.ErrorHandlingViewModel
import app.command.CommandSender
import app.control.model.SceneItem
import app.server.common.AppHelper
import app.util.loadString
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import wifi.util.ByteUtils
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.productInterface.ISymphonyProduct
import welrerio.smartapp.device.DeviceDataLayer

/**
 * Symphony 场景模式 ViewModel
 */
class SymphonySceneModeViewModel(
    val deviceId: Long,
    val target: CommandTarget,
    dataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {

    /**
     * This is null when the data layer has no such device; the list load then returns without
     * doing anything.
     */
    val device: BaseDevice? = dataLayer.getDevice(deviceId, target)

    /** The command target under the name the scene adapter reads. */
    val commandTarget: CommandTarget get() = target

    /**
     * This is the next bitmap row the preview sends. It is kept across loop passes and across
     * startPreview calls, and wraps to 0 at the bitmap's height.
     */
    var previewRow = 0
    /**
     * This counts consecutive echo mismatches for the frame being saved. It is reset on every
     * match and at the start of each save.
     */
    var retryCount = 0
    /**
     * It is also the frame number that ends a save and the divisor for the progress percent.
     */
    val scaledHeight = 300 // 位图按此行数分帧发送

    /**
     * These are set only in init for an ISymphonyProduct; otherwise both stay 0, and a rowStep of
     * 0 makes the preview resend the same row.
     */
    var lightCount = 0
    var rowStep = 0

    // 状态LiveData
    val refreshSignal = MutableLiveData<Unit>()
    val progressPercent = MutableLiveData<Int>()
    val failedIndex = MutableLiveData<Int>()
    val completedIndex = MutableLiveData<Int>()

    // 设备参数
    var defaultLevel = 100
    var defaultStep = 50

    /**
     * This placeholder with index -1 stays until a list load finds the active slot.
     */
    val selectedScene = MutableLiveData(SceneItem(-1, false, String(), null))

    var job: Job? = null

    val sceneItems = MutableLiveData<MutableList<SceneItem>>(mutableListOf())

    // 离线判断
    val localOnline = device?.isLocalOnline() ?: false

    /**
     * Every preview step runs on this one thread, so previewRow is advanced from only that thread.
     */
    private val singleThreadDispatcher = java.util.concurrent.Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /** 应用专属图片目录（用于自定义/保存文件读取） */
    private val picturesDir: File? = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    init {
        if (device is ISymphonyProduct) {
            // 依据灯珠数设定预览行跳步
            val lc = device.lightCount
            lightCount = lc
            val height = scaledHeight
            // For example, 200 lights gives (300-200)/50+2 = 4 and 100 lights gives 200/30+2 = 8.
            // 400 lights gives -2+2 = 0, which is raised to 1.
            rowStep = (if (lc > 180) (height - lc) / 50 + 2 else (height - lc) / 30 + 2).coerceAtLeast(1)
        }

        // 自动加载场景项列表
        getSceneItemsList()
    }

    /**
     * 加载场景项列表
     */
    fun getSceneItemsList() {
        viewModelScope.launch {
            try {
                // Without a device the load ends silently, with no error and no dialog.
                val nonNullDevice = device ?: return@launch
                val isLocalOnline = nonNullDevice.isLocalOnline()
                val parameters = mapOf(
                    "isLocalOnline" to isLocalOnline
                )
                val response = CommandSender.requestResponse(
                    deviceId, parameters, 29, target
                )
                
                // A missing response shows a dialog, and confirming it runs the whole load again.
                if (response == null) {
                    showConfirm("", loadString(R.string.str_get_list_failed_tips),
                        object : BaseActivity.ConfirmCallback {
                        override fun onConfirmed(confirmed: Boolean) {
                            if (confirmed) {
                                getSceneItemsList()
                            }
                        }
                    })
                    return@launch
                }

                val responseData = response.data
                // Byte 2 of the response holds the index of the active slot.
                val currentIndex = responseData[2]

                val items = mutableListOf<SceneItem>()
                for (i in 0..9) {
                    val md5 = ByteArray(10)
                    // Slot i occupies the 10 bytes starting at 15+10*i, so slot 0 is bytes 15–24
                    // and slot 9 is bytes 105–114.
                    System.arraycopy(responseData, 15 + 10 * i, md5, 0, 10)
                    var isSave = false
                    for (j in 0..9) {
                        // A slot counts as saved if any of its bytes is not 0xFF; a slot of all
                        // 0xFF bytes is empty.
                        if (md5[j] != 255.toByte()) {
                            isSave = true
                            break
                        }
                    }

                    val md5String = String(md5, Charsets.UTF_8)
                    val sceneItem = SceneItem(i, isSave, md5String, null)

                    if (sceneItem.isSave) {
                        // Four fixed identifiers map to bundled drawables. Any other identifier is
                        // loaded as a PNG by name from the app's pictures directory, which can be
                        // null.
                        val bitmap = when (sceneItem.md5) {
                            "012abcdef1" -> BitmapFactory.decodeResource(appContext.resources, R.drawable.symphony_bitmap1)
                            "012abcdef2" -> BitmapFactory.decodeResource(appContext.resources, R.drawable.symphony_bitmap2)
                            "012abcdef3" -> BitmapFactory.decodeResource(appContext.resources, R.drawable.symphony_bitmap3)
                            "012abcdef4" -> BitmapFactory.decodeResource(appContext.resources, R.drawable.symphony_bitmap4)
                            else -> AppHelper.loadPngBitmap(sceneItem.md5, picturesDir)
                        }
                        sceneItem.bitmap = bitmap
                    }

                    items.add(sceneItem)
                    // If the active index is outside 0..9, selectedScene keeps its previous value.
                    if (currentIndex.toInt() == i) {
                        selectedScene.value = sceneItem
                    }
                }

                // The list is published once, after all ten slots are built, and replaces the
                // previous list.
                sceneItems.value = items
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * 删除帧索引
     */
    fun sendIndexDelete(index: Int) {
        // The list is reloaded only if the request does not throw.
        viewModelScope.launch {
            try {
                CommandSender.requestFrameIndex(deviceId, index, target)
                getSceneItemsList()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * 开始滚动预览：逐行循环发送位图像素
     */
    fun startPreview(baseBitmap: Bitmap) = viewModelScope.launch {
        // The loop runs until the returned Job is cancelled. There is no delay between sends apart
        // from the time each request takes.
        while (this.isActive) {
            withContext(singleThreadDispatcher) {
                val row = IntArray(baseBitmap.width)
                try {
                    // One full-width row at previewRow is copied into row. If this throws, row
                    // stays all zeros and previewRow does not advance.
                    baseBitmap.getPixels(row, 0, baseBitmap.width, 0, previewRow, baseBitmap.width, 1)
                    previewRow += rowStep
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // For example, with height 100 and rowStep 8, previewRow goes 96 → 104 and is
                // reset to 0.
                if (previewRow >= baseBitmap.height) {
                    previewRow = 0
                }
                val parameters = mapOf(
                    "bitmap_pixels" to row,
                    "count" to lightCount
                )
                CommandSender.requestResponse(
                    deviceId, parameters, 28, target
                )
            }
        }
    }

    /**
     * 保存位图：先发送索引与 md5，再按行分批向设备保存位图
     */
    fun saveBitmap(index: Int, md5: ByteArray, bitmap: Bitmap) {
        viewModelScope.launch {
            try {
                job?.cancel()
                job = null
                // Each save starts with a fresh retry budget.
                retryCount = 0

                val cmd = CommandSender.sendFrameWithMd5(
                    deviceId,
                    index,
                    md5,
                    scaledHeight,
                    target
                )
                // A null reply to the header counts as a failure, and no pixel rows are sent.
                if (cmd == null) {
                    failedIndex.value = index
                } else {
                    // Frames are numbered from 1, and the save ends when the device echoes frame
                    // 300.
                    sendPixelsForSaveBitmap(1, index, bitmap)
                }
            } catch (e: Exception) {
                // 保存过程中的异常视为保存失败
                failedIndex.value = index
            }
        }
    }

    /**
     * 发送保存位图像素（逐帧分批）
     */
    suspend fun sendPixelsForSaveBitmap(currentFrame: Int, index: Int, showBitmap: Bitmap): Unit {
        val row = IntArray(showBitmap.width)
        // This maps 300 frames onto the bitmap's rows. A height of 600 gives rate 2.0, so frame 1
        // sends row 2. A height of 150 gives rate 0.5, so frame 3 sends row 1.
        val rate = showBitmap.height * 1.0f / scaledHeight
        var nCurrentFrame = (currentFrame * rate).toInt()
        // For a height of 600, frame 300 maps to row 600, which is clamped to the last row, 599.
        if (nCurrentFrame >= showBitmap.height) {
            nCurrentFrame = showBitmap.height - 1
        }

        showBitmap.getPixels(row, 0, showBitmap.width, 0, nCurrentFrame, showBitmap.width, 1)

        // 用命令发送器发送并等待响应，以确认设备确实接收了当前帧
        val parameters = mapOf(
            "index" to index,
            "bitmap_pixels" to row,
            "current_frame" to currentFrame
        )
        val cmd = CommandSender.requestResponse(
            deviceId,
            parameters,
            27,
            target
        )

        // A null reply ends the chain without setting completedIndex or failedIndex.
        if (cmd != null) {
            val frameBytes = ByteArray(2)
            frameBytes[0] = cmd.data[3]
            frameBytes[1] = cmd.data[2]
            // Response bytes 3 and 2 are passed in that order to ByteUtils.bytesToShort to get the
            // echoed frame number.
            val responseFrame = ByteUtils.bytesToShort(frameBytes).toInt()
            val match = (responseFrame == currentFrame)
            if (match) {
                retryCount = 0
                // Completion marks the currently selected scene as saved, which is not necessarily
                // the item at index.
                if (responseFrame >= scaledHeight) {
                    // 保存完成
                    completedIndex.value = index
                    selectedScene.value?.isSave = true
                } else {
                    val curPercent = progressPercent.value
                    // For example, frame 150 gives 150*100/300 = 50. The value is posted only when
                    // it changes.
                    val pct = currentFrame * 100 / scaledHeight
                    if (curPercent == null || curPercent != pct) {
                        progressPercent.value = pct
                    }
                    // The next frame is sent only after this frame's echo matches, so frames go
                    // out strictly one at a time.
                    sendPixelsForSaveBitmap(currentFrame + 1, index, showBitmap)
                }
            } else {
                // A mismatch resends the same frame. Because the count goes from 0 to 12 before
                // exceeding 11, a frame gets up to 12 resends before the save is reported failed.
                if (retryCount > 11) {
                    failedIndex.value = index
                } else {
                    retryCount += 1
                    sendPixelsForSaveBitmap(currentFrame, index, showBitmap)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The executor thread is created by this class and is shut down here when the view model
        // is cleared.
        singleThreadDispatcher.close()
    }

    /**
     * ViewModel Factory
     */
    class ViewModelFactory(
        private val deviceId: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This always builds this view model, whatever modelClass is requested, which is why
            // the unchecked cast is needed.
            return SymphonySceneModeViewModel(deviceId, target, dataLayer) as T
        }
    }
}
