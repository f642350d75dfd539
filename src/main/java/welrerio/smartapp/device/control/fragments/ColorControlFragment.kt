/*
 * Lets the user pick a light's colour or colour temperature by building a RgbcwDiyViewModel from
 * the shared device view model, binding it to the layout and feeding colour-wheel and seek-bar
 * input into it. Each commandEvent the view model posts redraws the wheels and preview from
 * curRGBCWBean and, when its flag is true, also sends the colour or the CCT and brightness through
 * the main view model. The mode value chooses which of two colour wheels is visible. Tapping the
 * preview opens a brightness dialog whose picks replace the current bean and post a sending event.
 */
package welrerio.smartapp.device.control.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import wifi.util.ColorUtils
import app.common.callback.Callback2
import app.data.AppUtils
import app.data.ServiceLocator
import app.ui.image.OneShot
import app.ui.image.OneShotObserver
import app.databinding.RgbcwBinding
import app.colorful.adapter.CustomColorAdapter
import app.control.function.ui.RgbBrightnessDialog
import app.control.model.RgbcwDisplayItem
import app.camera.run.ColorListObserver
import app.control.viewmodel.RgbcwDiyViewModel
import welrerio.smartapp.R
import welrerio.smartapp.device.control.bean.RGBCWBean
import welrerio.smartapp.device.control.view.HSVColorWheel
import welrerio.smartapp.device.control.view.HSVUnitizeColorWheel

class ColorControlFragment : DeviceControlFragmentBase() {

    companion object {

        @JvmStatic
        fun newInstance(showMode: Int): ColorControlFragment {
            val fragment = ColorControlFragment()
            val args = bundleOf(
                "SHOW_MODE" to showMode
            )
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mBinding: RgbcwBinding
    private lateinit var mViewModel: RgbcwDiyViewModel
    private var adapter: CustomColorAdapter<RgbcwDisplayItem>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val showMode = requireArguments().getInt("SHOW_MODE", 0)
        // The device id and command target come from the main view model, which the base class
        // sets in onCreate, before onCreateView runs.
        val factory = RgbcwDiyViewModel.Factory(
            showMode, getMainViewModel().deviceId, getMainViewModel().commandTarget,
            ServiceLocator.getDeviceDataLayer()
        )
        mViewModel = createViewModel(
            RgbcwDiyViewModel::class.java,
            factory
        ) as RgbcwDiyViewModel
        val root = inflater.inflate(R.layout.fragment_rgbcw, container, false)
        val binding = RgbcwBinding.bindView(root)
        this.mBinding = binding
        // With a lifecycle owner set, LiveData used in the layout's bindings updates while the
        // view is alive.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.rgbModel = mViewModel
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // rgbModel was set in onCreateView, so the adapter is normally created here; until then
        // submitColors does nothing.
        val viewModel: RgbcwDiyViewModel? = mBinding.rgbModel
        if (viewModel != null) {
            adapter = CustomColorAdapter(mViewModel, this)
            mBinding.rvCustomItems.adapter = adapter
            viewModel.items.observe(viewLifecycleOwner, ColorListObserver(this))
            // The unchecked cast assumes the view model's items hold RgbcwDisplayItem values.
            adapter!!.submitList(viewModel.items.value as List<RgbcwDisplayItem>)
        }
        mViewModel.modeLiveData.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                // Mode 0 shows the unitized wheel, which can also report the CCT ends as
                // setCct(1f) or setCct(0f); any other value, null included, shows the plain wheel,
                // which reports colours only. Each mode change installs a fresh listener.
                if (t == null || t != 0) {
                    AppUtils.setVisible(mBinding.hsvUnitizeColorWheel, false)
                    AppUtils.setVisible(mBinding.hsvColorWheel, true)
                    mBinding.hsvColorWheel.setListener(object : HSVColorWheel.OnColorChangeListener {
                        override fun onColorChanged(color: Int, fromUser: Boolean) {
                            mViewModel!!.setColor(color)
                        }
                    })
                } else {
                    AppUtils.setVisible(mBinding.hsvColorWheel, false)
                    AppUtils.setVisible(mBinding.hsvUnitizeColorWheel, true)
                    mBinding.hsvUnitizeColorWheel.setListener(object :
                            HSVUnitizeColorWheel.UnitizeListener {
                        override fun onCctMax(fromUser: Boolean) {
                            mViewModel!!.setCct(1f)
                        }

                        override fun onColorChanged(color: Int, fromUser: Boolean) {
                            mViewModel!!.setColor(color)
                        }

                        override fun onCctMin(fromUser: Boolean) {
                            mViewModel!!.setCct(0f)
                        }
                    })
                }
            }
        })
        mBinding.brightnessSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Every progress change is passed on with its real fromUser flag.
                mViewModel!!.setBrightnessPercent(progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // When a drag ends, the final progress is passed again as a user change.
                mViewModel!!.setBrightnessPercent(seekBar.progress, true)
            }
        })
        // The event's flag decides only whether a command is sent; the wheels and preview are
        // redrawn either way.
        mViewModel.commandEvent.observe(viewLifecycleOwner, OneShotObserver(object : Callback2<Boolean> {
            override fun apply(isSendCommand: Boolean) {
                val bean = mViewModel!!.curRGBCWBean.value!!
                if (bean.type == RGBCWBean.Type.Color) {
                    mBinding.hsvUnitizeColorWheel.setColor(bean.colorFull.value!!.toInt())
                    mBinding.hsvColorWheel.setColor(bean.colorFull.value!!.toInt())

                    val brightness = bean.brightness.value!!.toFloat()
                    val color = bean.colorFull.value!!.toInt()
                    // The wheels get the bare colour, but the preview and any sent colour combine
                    // it with the bean's brightness through ColorUtils.withValue.
                    val showColor = ColorUtils.withValue(color, brightness)
                    mBinding.rgbView.setColor(showColor)
                    if (isSendCommand) {
                        getMainViewModel().sendRgb(showColor)
                    }
                } else {
                    val cctScale = bean.cctScale.value!!.toFloat()
                    // A scale below 0.5 counts as white. With 0.3 the unitized wheel is set to
                    // white and the preview gets 0. With 0.7 the preview is white at the bean's
                    // brightness, or at 0.5 if that is null.
                    val white = cctScale < 0.5f
                    mBinding.hsvUnitizeColorWheel.setWhite(white)
                    val rgbColor: Int = if (!white) {
                        val value = bean.brightness.value ?: 0.5f
                        ColorUtils.withValue(Color.WHITE, value)
                    } else 0
                    mBinding.rgbView.setColor(rgbColor)
                    if (isSendCommand) {
                        val brightness = bean.brightness.value!!.toFloat()
                        getMainViewModel().setCctBrightness(cctScale, brightness)
                    }
                }
            }
        }))
        mBinding.rgbView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val value = mViewModel!!.curRGBCWBean.value!!
                var color: Int
                if (value.type == RGBCWBean.Type.CCT) {
                    // For a CCT bean, the dialog opens at 0 only when the scale is exactly 0; any
                    // other scale opens it at white with the bean's brightness.
                    color = if (value.cctScale.value == 0f) 0 else {
                        ColorUtils.withValue(Color.WHITE, value.brightness.value!!.toFloat())
                    }
                } else {
                    // A Color bean with no colour opens the dialog at plain white.
                    color = if (value.colorFull.value == null) Color.WHITE else {
                        ColorUtils.withValue(value.colorFull.value!!.toInt(), value.brightness.value!!)
                    }
                }
                val dialog:RgbBrightnessDialog= RgbBrightnessDialog()
                dialog.arguments = bundleOf("initColor" to color)
                // Each colour the dialog reports becomes a new Color bean, with its brightness
                // read back from that colour and cctScale 0. OneShot(true) then makes the
                // commandEvent observer redraw and send it.
                val listener:(Int)->Unit = { i:Int ->
                    mViewModel.curRGBCWBean.value=RGBCWBean(RGBCWBean.Type.Color).apply {
                        this.brightness.value= ColorUtils.getValue(i)
                        this.colorFull.value=i
                        this.cctScale.value=0f
                    }
                    mViewModel!!.commandEvent.value = OneShot(true)
                }
                dialog.colorChangeListeners.add(listener)
                dialog.showDialog(childFragmentManager)
            }
        })
    }

    override fun onViewReady() {

    }

    /** Shows the saved colours. */
    fun submitColors(items: List<RgbcwDisplayItem>) {
        // Before onActivityCreated creates the adapter, the list is dropped.
        adapter?.submitList(items)
    }

    override fun onResume() {
        super.onResume()
    }
}

/**
 * These private properties give the binding's own members the names this fragment uses.
 */
private var RgbcwBinding.rgbModel: RgbcwDiyViewModel?
    get() = mRgbModel
    set(value) = setRgbModel(value)
private val RgbcwBinding.rvCustomItems: androidx.recyclerview.widget.RecyclerView
    get() = list
private val RgbcwBinding.hsvColorWheel: HSVColorWheel
    get() = colorWheel
private val RgbcwBinding.hsvUnitizeColorWheel: HSVUnitizeColorWheel
    get() = unitizedColorWheel
/**
 * Reads and writes the view model's curBean holder under the name used above.
 */
private var RgbcwDiyViewModel.curRGBCWBean: androidx.lifecycle.MutableLiveData<RGBCWBean>
    get() = curBean
    set(value) { curBean = value }
