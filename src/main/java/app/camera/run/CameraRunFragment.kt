/*
 * Runs a camera-driven lighting effect. Each preview frame is cropped to the focus rectangle and
 * split into the grid areas that the view model builds from its locations. Each area is reduced to
 * one dominant color, and the results are published as a location-to-color map. An observer turns
 * that map into color commands for the matching devices. The brightness slider, aspect-ratio radio
 * group and focus-rectangle size are restored from a persisted CameraRunSetting and written back
 * when they change. The shared WaveEffectViewModel carries state between the frame callback and
 * the observer: running guards against overlapping frames, ready and frameReady gate publication,
 * and waveType picks both the color smoothing and the command fade time.
 */
package app.camera.run

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.camera.view.PreviewView
import androidx.fragment.app.FragmentTransaction
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.jaygoo.widget.VerticalRangeSeekBar
import app.control.model.CameraHelper
import app.collections.IndexList
import app.collections.SizeComparator
import app.control.viewmodel.WaveEffectViewModel
import app.command.CommandSender
import app.core.ViewIds
import app.data.ServiceLocator
import app.server.common.AppHelper
import wifi.util.ColorUtils
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.bean.CameraRunSetting
import welrerio.smartapp.device.control.bean.DeviceLocation
import welrerio.smartapp.device.control.bean.WaveTypeEnum
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.view.CameraGuideView
import welrerio.smartapp.device.control.view.TakeFocusView
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sqrt
import androidx.lifecycle.Observer

class CameraRunFragment : DeviceControlFragmentBase() {

    /**
     * Views looked up by id, filled lazily by findCachedView and emptied when the view is
     * destroyed, so a recreated view is looked up afresh.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Persisted settings, assigned in onActivityCreated before any listener that writes them is
     * registered.
     */
    private lateinit var setting: CameraRunSetting

    private lateinit var mViewModel: WaveEffectViewModel
    /**
     * Slider value in 0..255, read by the locationMap observer to bound the HSV value of every
     * color it sends.
     */
    private var brightness:Int = 0

    private var startTime = Date()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The slider covers the full 0..255 channel range; the saved brightness is applied later
        // with setProgress.
        val seekBar =
            findCachedView(ViewIds.vertical_seekbar) as VerticalRangeSeekBar
        seekBar.setRange(0F, 255F, seekBar.minInterval)

        // Falls back to brightness 100 and a 16:9 ratio when no setting has been stored yet.
        var loadedSetting: CameraRunSetting? = AppHelper.getObject(
            CameraRunSetting::class.java, CameraRunSetting::class.java.name
        )
        if (loadedSetting == null) {
            loadedSetting = CameraRunSetting()
            loadedSetting.brightness = 100
            loadedSetting.ratio = TakeFocusView.Ratio.RATIO_16_9
        }
        setting = loadedSetting

        val focusView = findCachedView(ViewIds.focus_view) as TakeFocusView
        focusView.setDrawRatio(setting.ratio)

        // Reflects the restored ratio in the radio group, with any other ratio checking 16:10. The
        // group's listener is attached later, so this does not write the setting back.
        when (setting.ratio) {
            TakeFocusView.Ratio.RATIO_4_3 -> (findCachedView(ViewIds.ratio_4_3) as RadioButton).isChecked =
                true
            TakeFocusView.Ratio.RATIO_5_4 -> (findCachedView(ViewIds.ratio_5_4) as RadioButton).isChecked =
                true
            TakeFocusView.Ratio.RATIO_16_9 -> (findCachedView(ViewIds.ratio_16_9) as RadioButton).isChecked =
                true
            else ->
                (findCachedView(ViewIds.ratio_16_10) as RadioButton).isChecked =
                    true
        }
        // A zero width or height means no saved focus size, so the focus view keeps its own
        // default rectangle.
        if (setting.focusWidth != 0 && setting.focusHeight != 0) {
            (findCachedView(ViewIds.focus_view) as TakeFocusView).post(Runnable {
                if (findCachedView(ViewIds.focus_view) == null) {
                    return@Runnable
                }
                (findCachedView(ViewIds.focus_view) as TakeFocusView)
                    .setFocusWidth(setting.focusWidth)
                (findCachedView(ViewIds.focus_view) as TakeFocusView)
                    .setFocusHeight(setting.focusHeight)
                (findCachedView(ViewIds.focus_view) as TakeFocusView).invalidate()
            })
        }

        val bar =
            findCachedView(ViewIds.vertical_seekbar) as VerticalRangeSeekBar
        bar.setProgress(setting.brightness.toFloat())

        brightness = setting.brightness

        // The helper is given this fragment and the preview view, and each frame it delivers
        // arrives in onFrameBitmap.
        object : CameraHelper(
            requireContext(), this, findCachedView(ViewIds.preview_view) as PreviewView
        ) {
            override fun onFrameBitmap(bitmap: Bitmap) {
                // Horizontal fractions of the focus view are scaled by the frame height and
                // vertical ones by the frame width, and the crop passes them as y and x. For a
                // 1080x1920 frame, startX 0.25 becomes 480 and is used as the crop's top edge.
                var startX = ((findCachedView(ViewIds.focus_view) as TakeFocusView).startX * bitmap.height).toInt()
                var startY = ((findCachedView(ViewIds.focus_view) as TakeFocusView).startY * bitmap.width).toInt()
                var width = ((findCachedView(ViewIds.focus_view) as TakeFocusView).getFocusWidth() * bitmap.height).toInt()
                var height = ((findCachedView(ViewIds.focus_view) as TakeFocusView).getFocusHeight() * bitmap.width).toInt()

                // Origins are clamped to 0 and extents to the frame size; a zero extent leaves
                // nothing to crop, so the frame is skipped before running is touched.
                if (startY < 0) startY = 0
                if (startX < 0) startX = 0
                if (height > bitmap.width) height = bitmap.width
                if (width > bitmap.height) width = bitmap.height
                if (height == 0 || width == 0) return
                val focusBitmap =
                    Bitmap.createBitmap(bitmap, startY, startX, height, width)

                // Labelled block, so each early exit still reaches the focusBitmap recycle below.
                run processing@{
                    // Skips this frame while a previous one is still being processed; every exit
                    // from the block resets running.
                    if (mViewModel.running) return@processing
                    mViewModel.running = true

                    if (mViewModel.locations.value == null) {
                        mViewModel.running = false
                        return@processing
                    }

                    // The grid is rebuilt only when the crop size changes, because its areas are
                    // pixel rectangles in crop coordinates.
                    if (mViewModel.screenSize == null || mViewModel.screenSize!!.width != focusBitmap.width || mViewModel.screenSize!!.height != focusBitmap.height) {
                        mViewModel.screenSize =
                            Size(focusBitmap.width, focusBitmap.height)
                        mViewModel.gridMap = mViewModel.buildLocationMap(
                            mViewModel.locations.value,
                            mViewModel.screenSize!!
                        )
                    }

                    if (mViewModel.gridMap == null) {
                        mViewModel.running = false
                        return@processing
                    }

                    // Filled per location for this frame; it replaces the published map only when
                    // publishing is allowed.
                    val result: HashMap<DeviceLocation, Int> =
                        HashMap()

                    // Each grid entry holds one crop rectangle and the locations sharing it, and
                    // all of those locations get the color computed for that rectangle.
                    for (key in mViewModel.gridMap!!.keys) {
                        val value = mViewModel.gridMap!![key]
                        val cropRect = value!!.area


                        // An area reaching past the bottom of the crop is measured over the whole
                        // crop instead.
                        val subBitmap =
                            if (cropRect.y + cropRect.height > focusBitmap.height) focusBitmap
                            else Bitmap.createBitmap(
                                focusBitmap, cropRect.x, cropRect.y, cropRect.width, cropRect.height
                            )


                        if (subBitmap.isRecycled) {
                            throw IllegalArgumentException("Bitmap is not valid")
                        } else {
                            var scale = -1.0
                            val pixels = subBitmap.width * subBitmap.height
                            // Large areas are scaled down to about 12544 sampled pixels. A 200x200
                            // area gives scale sqrt(12544/40000) = 0.56, roughly 112x112 after
                            // ceil. Scaling is unfiltered, and smaller areas are used as is, with
                            // scale left at -1.
                            if (pixels > 12544) {
                                scale = sqrt(12544.0 / pixels)
                            }

                            val newBitmap: Bitmap =
                                if (scale <= 0) subBitmap else Bitmap.createScaledBitmap(
                                    subBitmap,
                                    ceil(subBitmap.width * scale).toInt(),
                                    ceil(subBitmap.height * scale).toInt(),
                                    false
                                )

                            // map color
                            val w = newBitmap.width
                            val h = newBitmap.height
                            val pixelColors = w * h
                            val pixels1 = IntArray(pixelColors)
                            newBitmap.getPixels(pixels1, 0, w, 0, 0, w, h)

                            // Buckets pixels by color. Each channel is quantized to
                            // floor(c/255*8), a value from 0 to 8, so pixel (200, 40, 255) lands
                            // in key 6-1-8. Each IndexList collects the full colors of its pixels.
                            val rangeColorMap: MutableMap<String, IndexList?> =
                                HashMap()

                            for (i in 0 until pixelColors) {
                                val pixelColor = pixels1[i]

                                val red = Color.red(pixelColor).toFloat() / 255
                                val green = Color.green(pixelColor).toFloat() / 255
                                val blue = Color.blue(pixelColor).toFloat() / 255
                                val rangeColor = 8

                                val rangeColorKey = (floor(red * rangeColor).toInt()).toString() + "-" + (floor(green * rangeColor).toInt()).toString() + "-" + floor(blue * rangeColor).toInt()
                                    .toString()

                                var indexList: IndexList?
                                if (rangeColorMap.containsKey(rangeColorKey)) {
                                    indexList = rangeColorMap[rangeColorKey]
                                } else {
                                    indexList = IndexList()
                                    rangeColorMap[rangeColorKey] = indexList
                                }
                                indexList!!.indices.add(pixelColor)
                            }

                            val rangeColorList: MutableList<IndexList?> =
                                ArrayList(rangeColorMap.values)
                            // The area's color is the average of whichever bucket
                            // SizeComparator.compareBySize puts first; every bucket is averaged,
                            // but only index 0 is read.
                            Collections.sort(rangeColorList, SizeComparator::compareBySize)

                            val avgColorList = IntArray(rangeColorList.size)
                            for (i in rangeColorList.indices) {
                                val indices = rangeColorList[i]!!.indices
                                val indexCount = indices.size
                                if (indexCount == 0) {
                                    avgColorList[i] = Color.TRANSPARENT
                                    continue
                                }
                                var sumRed = 0
                                var sumGreen = 0
                                var sumBlue = 0
                                for (pixelColor in indices) {
                                    sumRed += Color.red(pixelColor)
                                    sumGreen += Color.green(pixelColor)
                                    sumBlue += Color.blue(pixelColor)
                                }

                                // Integer division truncates each channel mean, and alpha is
                                // forced to opaque.
                                val avgColor = Color.argb(
                                    255,
                                    sumRed / indexCount,
                                    sumGreen / indexCount,
                                    sumBlue / indexCount
                                )
                                avgColorList[i] = avgColor
                            }


                            // Only the scaled copy is freed; subBitmap is kept because it is
                            // published as the preview bitmap below.
                            if (newBitmap != subBitmap) {
                                newBitmap.recycle()
                            }

                            // Stays 0, which is transparent black, only when no bucket exists.
                            var mainColor = 0

                            if (avgColorList.isNotEmpty()) {
                                // Round saturation and value of the first color up to one decimal
                                val firstColor = avgColorList[0]

                                val hsv = FloatArray(3)
                                Color.colorToHSV(firstColor, hsv)

                                // For example, s = 0.43 gives ceil(4.3)/10 = 0.5, while 0.5 itself
                                // stays 0.5; hue is untouched.
                                val s = ceil(hsv[1] * 10.0).roundToInt() / 10.0f
                                val br = ceil(hsv[2] * 10.0).roundToInt() / 10.0f


                                hsv[1] = s
                                hsv[2] = br

                                mainColor = Color.HSVToColor(hsv)
                            }

                            // Set once per area, so after the loop it holds the bitmap of the last
                            // area iterated.
                            mViewModel.bitmap.value = subBitmap


                            for (location in value.locations) {
                                // For the three wave types, a location keeps its previous color
                                // until the quantized main color moves to another bucket. Any
                                // other or null type sends the main color every frame.
                                if (mViewModel.waveType.value == WaveTypeEnum.Wave_Low || mViewModel.waveType.value == WaveTypeEnum.Wave_Mid || mViewModel.waveType.value == WaveTypeEnum.Wave_high) {

                                    var keyRate = 0.03f

                                    if (mViewModel.waveType.value == WaveTypeEnum.Wave_Low) {
                                        keyRate = 0.08f

                                    } else if (mViewModel.waveType.value == WaveTypeEnum.Wave_Mid) {
                                        keyRate = 0.03f

                                    } else if (mViewModel.waveType.value == WaveTypeEnum.Wave_high) {
                                        keyRate = 0.01f

                                    }

                                    val red = Color.red(mainColor)
                                    val green = Color.green(mainColor)
                                    val blue = Color.blue(mainColor)

                                    // Bucket width per channel is round(255*0.08) = 20 for
                                    // Wave_Low, round(7.65) = 8 for Wave_Mid and round(2.55) = 3
                                    // for Wave_high. With width 20, red values 130 and 139 both
                                    // give 6, so a change between them is ignored.
                                    val bas = Math.round(255.0f * keyRate)

                                    val rangeColorKey = (floor(red * 1.0f / bas).toInt()).toString() + "-" + (floor(green * 1.0f / bas).toInt()).toString() + "-" + floor(blue * 1.0f / bas).toInt()
                                        .toString()

                                    // The key and color are stored on the location object itself,
                                    // so this state carries across frames while the same
                                    // DeviceLocation objects stay in gridMap.
                                    if (!rangeColorKey.equals(
                                            location.previousColorSimilarKey,
                                            ignoreCase = true
                                        )
                                    ) {
                                        location.previousColorSimilarKey = rangeColorKey
                                        location.previousColor = mainColor

                                        result[location] = mainColor
                                    } else {
                                        result[location] = location.previousColor
                                    }

                                } else {

                                    result[location] = mainColor

                                }
                            }
                        }


                    }



                    // Results are published only while running is on (ready) and the view
                    // model's timer has set frameReady; it is cleared here, one frame per tick.
                    if (mViewModel.ready && mViewModel.frameReady) {
                        mViewModel.frameReady = false

                        mViewModel.locationMap.value = result
                    }



                    mViewModel.running = false
                }

                // The crop is recycled after processing unless it was itself published as the
                // preview bitmap; a sub-bitmap kept from it is a separate bitmap.
                if (mViewModel.bitmap.value !== focusBitmap) {
                    focusBitmap.recycle()
                }
            }
        }

        // Runs for each published map and uses the brightness field as it is at that moment, so
        // slider moves affect the next published frame.
        mViewModel.locationMap.observe(viewLifecycleOwner, Observer { value ->
            for (location in value.keys) {
                val deviceColor = value[location]!!

                val color = deviceColor
                // Locations whose MAC address has no known device are skipped.
                val device = mViewModel.devicesByMac[location.macAddress] ?: continue

                val hsvColor = FloatArray(3)
                Color.colorToHSV(color, hsvColor)
                val min = 0.2f
                val v = 0.1f
                val vBrightness = brightness
                val range = 1 - min

                // Near-grey colors, with saturation under 0.1, are sent fully desaturated; the
                // rest go through ColorUtils.mapRange with bounds 0.2..1 and 0.8..1.0.
                hsvColor[1] = if (hsvColor[1] < 0.1) 0.0f else ColorUtils.mapRange(
                    min, 1f, 0.8f, range + min, hsvColor[1]
                )
                // Value goes through ColorUtils.mapRange with 0..1 and 0.1..brightness/255, so the
                // slider sets the upper bound; at brightness 255 that bound is 1.0.
                hsvColor[2] = ColorUtils.mapRange(
                    0f, 1f, v, vBrightness / 255.0f, hsvColor[2]
                )

                val resultColor: Int = Color.HSVToColor(hsvColor)

                var delay: Int = 50
                // The fade time sent with each command follows the wave type's ordinal: 150, 70,
                // 25 or 15 for ordinals 0 to 3, and 50 for any other or a null type.
                when (mViewModel.waveType.value?.ordinal) {
                    0 -> delay = 150
                    1 -> delay = 70
                    2 -> delay = 25
                    3 -> delay = 15
                }

                CommandSender.sendColorOrCct(
                    device.id, resultColor,
                    changeTime = delay,
                    target = CommandTarget.Device
                )
            }
        })

        (findCachedView(ViewIds.ratio_group) as RadioGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                setting.ratio = when (checkedId) {
                    R.id.ratio_4_3 -> TakeFocusView.Ratio.RATIO_4_3
                    R.id.ratio_5_4 -> TakeFocusView.Ratio.RATIO_5_4
                    R.id.ratio_16_9 -> TakeFocusView.Ratio.RATIO_16_9
                    else -> TakeFocusView.Ratio.RATIO_16_10
                }
                (findCachedView(ViewIds.focus_view) as TakeFocusView)
                    .setDrawRatio(setting.ratio)

                // Each ratio change is drawn and saved at once; unknown ids fall back to 16:10.
                AppHelper.putObject(setting, CameraRunSetting::class.java.name)
            }

        (findCachedView(ViewIds.vertical_seekbar) as VerticalRangeSeekBar)
            .setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean
                ) {
                    // Updated on every slider move but saved only when the touch ends.
                    brightness = leftValue.toInt()
                    setting.brightness = brightness
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    AppHelper.putObject(setting, CameraRunSetting::class.java.name)
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

            })

        // Re-read from the bar after setProgress, so the field holds whatever value the slider
        // settled on.
        brightness =
            (findCachedView(ViewIds.vertical_seekbar) as VerticalRangeSeekBar).leftSeekBar.progress
                .toInt()

        (findCachedView(ViewIds.camera_guide_view) as CameraGuideView).setText(
            getString(R.string.camera_tips)
        )
        (findCachedView(ViewIds.camera_guide_view) as CameraGuideView)
            .setOnClickListener(NoOpClickListener)
        (findCachedView(ViewIds.camera_guide_view) as CameraGuideView)
            .setCloseListener(ClickHandler(0, this))

        (findCachedView(ViewIds.focus_view) as TakeFocusView)
            .setOnChangedRatioListener(object : TakeFocusView.OnChangedRatioListener {
                // Only the size at release is saved, not the sizes passed through while dragging.
                override fun onFocusAreaChanged(width: Int, height: Int, isRelease: Boolean) {
                    if (isRelease) {
                        setting.focusWidth = width
                        setting.focusHeight = height

                        AppHelper.putObject(setting, CameraRunSetting::class.java.name)
                    }
                }
            })
        (findCachedView(ViewIds.btn_setting) as ImageView)
            .setOnClickListener(ClickHandler(1, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Created from the activity's ViewModelStore, so the instance is shared with other
        // fragments of that activity and outlives this fragment's view.
        mViewModel = getViewModelWithStoreFactory(
            WaveEffectViewModel::class.java,
            parentActivity.viewModelStore,
            WaveEffectViewModel.Factory(
                getMainViewModel().deviceId,
                getMainViewModel().commandTarget,
                ServiceLocator.getDeviceDataLayer()
            )
        )

        return inflater.inflate(R.layout.fragment_cinema_run, container, false)
    }

    override fun onViewReady() {
        // Only empties the cache; the map itself is kept for reuse.
        if (viewCache != null) viewCache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so none from the destroyed view are returned later.
        onViewReady()
    }

    // Looks a view up in the fragment's root view and caches it by id
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        // A null result is stored too, but a null entry is looked up again on the next call; with
        // no root view, nothing is cached and null is returned.
        var view = viewCache!![resId]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * type 0 hides the camera guide. type 1 stops result publishing by clearing ready, then swaps
     * CinemaSettingFragment into fl_show. Any other value does nothing.
     */
    private class ClickHandler(
        private val type: Int, private val fragment: CameraRunFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (type == 0) {
                (fragment.findCachedView(
                    (ViewIds.camera_guide_view)
                ) as CameraGuideView).visibility = View.GONE
            } else if (type == 1) {
                fragment.mViewModel.ready = false

                val settingFragment = CinemaSettingFragment()
                val transaction: FragmentTransaction =
                    fragment.parentActivity.supportFragmentManager.beginTransaction()
                transaction.replace(R.id.fl_show, settingFragment, null)
                transaction.commit()
            }
        }
    }

    companion object {
        /**
         * Registering a listener makes the guide clickable, so taps on it are consumed instead of
         * reaching the views below.
         */
        private object NoOpClickListener : View.OnClickListener {
            override fun onClick(p0: View?) {
            }
        }
    }
}
