/*
 * Runs the symphony scene mode screen for the current device. Scene bitmaps are previewed on a
 * CircleRouteView whose pixels feed a ColorBar. Brightness and speed changes are sent to the
 * device, and scenes are listed through SceneModeAdapter. Adding a scene opens
 * BitmapSelectActivity for a result, and the returned key is loaded into the preview. View model
 * LiveData drives the preview, the list and an upload progress dialog, and views are found through
 * a cache that onViewReady clears.
 */
package app.camera.run

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.view.isInvisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.colorful.adapter.SceneModeAdapter
import app.command.CommandSender
import app.core.ViewIds
import app.data.AppUtils
import app.data.ServiceLocator
import app.server.common.AppHelper
import welrerio.smartapp.R
import welrerio.smartapp.device.control.BitmapSelectActivity
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.view.SymphonyView.CircleRouteView
import welrerio.smartapp.device.control.view.SymphonyView.ColorBar
import welrerio.smartapp.device.control.viewmodels.SymphonySceneModeViewModel

class SymphonySceneModeFragment : DeviceControlFragmentBase() {
    private val hostContext get() = parentActivity
    /**
     * Each getter looks its view up through findCachedView and throws if it is absent, so these
     * may be used only while the fragment's view exists.
     */
    private val btnAdd get() = findCachedView<ImageView>(ViewIds.btn_add)!!
    private val sbLight get() = findCachedView<SeekBar>(ViewIds.sb_light)!!
    private val crv get() = findCachedView<CircleRouteView>(ViewIds.crv)!!
    private val cb get() = findCachedView<ColorBar>(ViewIds.cb)!!
    private val sbSpeed get() = findCachedView<SeekBar>(ViewIds.sb_speed)!!
    private val rvBitmap get() = findCachedView<RecyclerView>(ViewIds.rv_bitmap)!!

    /**
     * Assigned in onCreateView, which must run before any other member uses it.
     */
    private lateinit var viewModel: SymphonySceneModeViewModel
    private lateinit var sceneAdapter: SceneModeAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 11111 is handled, the code btnAdd uses. Result 22222 only previews the
        // returned key, while 33333 previews it and also reloads the scene list. A missing md5
        // extra leaves everything unchanged.
        when (requestCode) {
            11111 -> {
                if (resultCode == Activity.RESULT_OK) {//成功,刷新列表
                    viewModel.getSceneItemsList()
                } else if (resultCode == 22222) {
                    val md5 = data?.getStringExtra("md5")
                    md5?.let { loadBitmap(md5) }
                } else if (resultCode == 33333) {
                    val md5 = data?.getStringExtra("md5")
                    md5?.let {
                        loadBitmap(md5)
                        viewModel.getSceneItemsList()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewModelClass = SymphonySceneModeViewModel::class.java
        val deviceId = getMainViewModel().deviceId
        val target = getMainViewModel().commandTarget
        val factory = SymphonySceneModeViewModel.ViewModelFactory(
            deviceId,
            target,
            ServiceLocator.getDeviceDataLayer()
        )
        // The factory ties the view model to the main view model's device id and command target,
        // with the device data layer from ServiceLocator.
        viewModel = getViewModelWithFactory(viewModelClass, factory)
        return inflater.inflate(
            R.layout.fragment_symphony_scene_mode,
            container, false
        )
    }

    override fun onDestroyView() {
        // The preview and colour bar are stopped and the route view released before super runs.
        // The view cache is cleared afterwards, so a later view is looked up afresh and does not
        // reuse views from this destroyed one.
        crv.stop()
        cb.stop()
        crv.release()
        super.onDestroyView()
        onViewReady()
    }

    fun loadBitmap(md5: String) {
        // Four fixed keys map to bundled drawables, and any other key is passed with the app's
        // external pictures directory to AppHelper.loadPngBitmap. A null bitmap leaves the preview
        // untouched.
        val bitmap: Bitmap? = when (md5) {
            "012abcdef1" -> BitmapFactory.decodeResource(
                resources,
                R.drawable.symphony_bitmap1
            )

            "012abcdef2" -> BitmapFactory.decodeResource(
                resources,
                R.drawable.symphony_bitmap2
            )

            "012abcdef3" -> BitmapFactory.decodeResource(
                resources,
                R.drawable.symphony_bitmap3
            )

            "012abcdef4" -> BitmapFactory.decodeResource(
                resources,
                R.drawable.symphony_bitmap4
            )

            else -> AppHelper.loadPngBitmap(md5, requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        }
        bitmap?.let {
            cb.isInvisible = false
            crv.stop()
            crv.setBitmap(bitmap)
            crv.start()
            // The previous preview job is cancelled before a new one starts, so only the job
            // stored here keeps running.
            viewModel.job?.cancel()
            viewModel.job = viewModel.startPreview(bitmap)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The route view's pixels are handed to the colour bar, and bitmap changes are not acted
        // on.
        crv.setOnBitmapChangeListener(object : CircleRouteView.OnBitmapChangeListener {
            override fun onBitmapChanged(bitmap: Bitmap?) {
            }

            override fun onPixelsReady(pixels: IntArray?) {
                cb.setPixels(pixels)
            }
        })

        sbLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Sends only when the drag ends. The level is stored in the view model, so a later
            // speed change resends it: dragging light to 40 and then speed to 5 sends level 40
            // with step 5.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress
                progress?.let {
                    viewModel.defaultLevel = progress
                    CommandSender
                        .sendIndexedEffect(
                            viewModel.deviceId,
                            -1,
                            progress,
                            viewModel.defaultStep,
                            viewModel.target
                        )
                }
            }
        })
        sbSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Mirrors the light bar: the step is stored, then sent with the last stored level.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress
                progress?.let {
                    viewModel.defaultStep = progress
                    CommandSender
                        .sendIndexedEffect(
                            viewModel.deviceId,
                            -1,
                            viewModel.defaultLevel,
                            progress,
                            viewModel.target
                        )
                }
            }
        })
        btnAdd.setOnClickListener {
            // Adding requires localOnline. The route view's bitmap width goes along as the width
            // extra, and the result returns to onActivityResult under request code 11111.
            if (viewModel.localOnline) {
                val intent = Intent(hostContext, BitmapSelectActivity::class.java)
                val width = crv.bitmapW
                intent.putExtra("width", width)
                startActivityForResult(intent, 11111)
            } else {
                AppUtils.showToast(getString(R.string.str_remote_scene))
            }
        }

        viewModel.selectedScene.observe(viewLifecycleOwner, Observer {
            // The preview is stopped first. A scene without a bitmap shows the number index + 1
            // (index 3 shows 4) and hides the colour bar, but an index outside 0..9 leaves the
            // preview stopped. A scene with a bitmap shows the bar and previews that bitmap.
            crv.stop()
            if (it.bitmap == null) {
                if (it.index in 0..9) {
                    crv.setShowNumber(it.index + 1)
                    crv.start()
                    cb.isInvisible = true
                }
            } else {
                cb.isInvisible = false
                crv.setBitmap(it.bitmap)
                crv.start()
            }
        })

        sceneAdapter = SceneModeAdapter(viewModel, viewLifecycleOwner)
        rvBitmap.adapter = sceneAdapter
        viewModel.sceneItems.observe(viewLifecycleOwner, Observer {
            sceneAdapter.submitList(it)
        })

        // Submits the list already held, if any, so the adapter is filled without waiting for the
        // observer.
        sceneAdapter.submitList(viewModel.sceneItems.value)

        // One progress dialog per view is reused for upload progress; it opens when a save starts
        // (the refresh signal) and closes by its cancel button or the failure and completion signals.
        val progressDialog = ProgressDialog(requireContext())
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.isIndeterminate = false
        progressDialog.max = 100
        // Back presses and outside taps cannot close it.
        progressDialog.setCancelable(false)
        progressDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.str_cancel),
            DismissClickListener(progressDialog)
        )
        viewModel.refreshSignal.observe(viewLifecycleOwner, CallbackObserver {
            progressDialog.show()
        })
        viewModel.progressPercent.observe(viewLifecycleOwner, CallbackObserver {
            // The percent fits the dialog's 0..100 range.
            progressDialog.progress = it
        })
        viewModel.failedIndex.observe(viewLifecycleOwner, CallbackObserver {
            // Indices are zero-based, so index 2 is reported to the user as scene 3.
            AppUtils.showToast(
                getString(
                    R.string.str_scene_mode_update_fail_1,
                    it + 1
                )
            )
            progressDialog.dismiss()
        })

        viewModel.completedIndex.observe(viewLifecycleOwner, CallbackObserver {
            AppUtils.showToast(
                getString(
                    R.string.str_scene_mode_update_success_1,
                    it + 1
                )
            )
            progressDialog.dismiss()
        })
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Views are cached per id in a lazily created map. A cached null is looked up again, and when
     * the fragment has no view the method returns null without caching anything. The cast to VT is
     * unchecked, so a wrong type fails only where the result is used.
     */
    fun <VT : View> findCachedView(id: Int): VT? {
        val cache = requireNotNull(viewCache ?: HashMap<Int, View?>().also { viewCache = it })
        var view = cache[id]
        return if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            cache[id] = view
            view as VT?
        } else view as VT
    }

    override fun onViewReady() {
        // Empties the cache but keeps the map, which findCachedView refills on demand.
        viewCache?.clear()
    }
}
