/*
 * Bottom sheet for choosing how a scene looks, sharing its view model with the hosting edit
 * activity. onCreateView takes that view model. onViewCreated then sets up a pager adapter and
 * fills it when style data arrives, either from the cached picture list or from a resource load,
 * and links two tab labels to the pager pages. onStart sizes the sheet to half the screen height
 * and expands it. The second tab's label follows the scene type, and the tab for the selected page
 * is tinted with the theme's primary color.
 */
package smart.scene.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.common.callback.Callback2
import app.core.ViewIds
import app.data.AppUtils
import app.scene.adapter.SceneStyleAdapter
import app.scene.edit.SceneEditViewModel
import app.ui.image.OneShotObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import scene.SceneManager
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity
import welrerio.smartapp.main.smart.data.SceneStyleData
import welrerio.smartapp.main.smart.viewmodels.BaseSmartEditViewModelLoadStyleResourcesLaunch
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneBackageDialog : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView, and every later step reads it, so nothing may touch it before the view
     * is created.
     */
    lateinit var viewModel: SceneEditViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The host must be a BaseSmartEditActivity or this throws ClassCastException; the sheet
        // then edits the same view model the activity uses.
        viewModel = (requireActivity() as BaseSmartEditActivity).baseViewModel
        return inflater.inflate(R.layout.fragment_scene_style_select, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // A dialog that is not a BottomSheetDialog turns into null here, and the !! then throws
        // NullPointerException.
        val d = (dialog as? BottomSheetDialog)!!
        // design_bottom_sheet is the Material frame that holds the sheet content; if it is not
        // found, all sizing below is skipped.
        val bottomSheet =
            d.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // Removes the default sheet tint so the frame itself is transparent.
            bottomSheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams

            // Half the screen height in pixels, for example 2400 gives 1200; integer division
            // drops the half pixel on an odd height.
            val p =
                requireContext().resources.displayMetrics.heightPixels / 2

            params.height = p

            bottomSheet.layoutParams = params
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // The peek height equals the sheet height, so the collapsed sheet shows as much as the
            // expanded one.
            behavior.peekHeight =
                p
            // Opens fully expanded instead of at the peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // The adapter gets the shared view model, so choices made in the pages reach the edit
        // activity.
        val styleAdapter = SceneStyleAdapter(viewModel)

        val viewPager2 = view.findViewById<ViewPager2>(ViewIds.viewPager2)
        viewPager2.adapter = styleAdapter
        // A non-null cached list goes straight into the view model; when it is null, a resource
        // load starts instead.
        val pictureList = SceneManager.pictureList

        if (pictureList == null) {
            // no cached picture list yet: load the style resources in the view model's scope
            viewModel.viewModelScope.launch {
                // Runs in viewModelScope, so the load keeps going after this sheet's view is gone
                // and stops only when the view model is cleared.
                BaseSmartEditViewModelLoadStyleResourcesLaunch(viewModel, viewModel)()
            }
        } else {
            val bundlePictureItemList = pictureList
            viewModel.loadPictures(bundlePictureItemList)
        }
        // The observer is tied to the view lifecycle, and SceneStyleBinder copies each delivered
        // style data into the adapter.
        viewModel.styleData.observe(viewLifecycleOwner, OneShotObserver(SceneStyleBinder(styleAdapter)))

        val firstTab = view.findViewById<TextView>(ViewIds.firstTabText)
        val secondTab = view.findViewById<TextView>(ViewIds.secondTabText)
        // The array order matches the pager: index 0 is the first page and index 1 the second.
        tabViews = arrayOf(firstTab, secondTab)

        tabViews.indices.forEach {
            // Each tab stores its own index, so a click scrolls the pager to that page.
            tabViews[it].setOnClickListener(TabClickListener(it,this))
        }

        // Only the second tab changes: automatic scenes get the image string and photo drawable,
        // and every other type gets the icon string and offer drawable.
        viewModel.sceneType.observe(viewLifecycleOwner,
            Observer<String> { t ->
                if (t == SceneBean.SMART_TYPE_AUTO) {
                    view.findViewById<TextView>(ViewIds.secondTabText)
                        .setText(R.string.str_scene_image)
                    view.findViewById<TextView>(ViewIds.secondTabText)
                        .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_photo_black_24dp, 0, 0)
                } else {
                    view.findViewById<TextView>(ViewIds.secondTabText)
                        .setText(R.string.str_scene_icon)
                    view.findViewById<TextView>(ViewIds.secondTabText)
                        .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_local_offer_black_24dp, 0, 0)
                }
            })

        // This finds the same pager as viewPager2 above.
        val viewPage = view.findViewById<ViewPager2>(ViewIds.viewPager2)
        viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Recolors both tabs on every page change: the tab whose index matches gets the
            // primary color, and the other gets the unfocused color.
            override fun onPageSelected(position: Int) {

                val color = AppUtils.getThemeColor(R.attr.colorPrimary)
                tabViews.forEachIndexed { index, view ->
                    if (index == position) {
                        // compoundDrawableTintList exists only from API 23, so older devices
                        // recolor only the text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view.compoundDrawableTintList = ColorStateList.valueOf(color)
                        }
                        view.setTextColor(color)
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view.compoundDrawableTintList =
                                ColorStateList.valueOf(AppUtils.getColor(R.color.un_focus_text_color))
                        }
                        view.setTextColor(AppUtils.getColor(R.color.un_focus_text_color))
                    }
                }
            }
        })
    }

    /**
     * Looks the pager up at click time, so it works only while the fragment has a view;
     * requireView throws otherwise.
     */
    class TabClickListener(private val index: Int, private val fragment: SceneBackageDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            fragment.requireView().findViewById<ViewPager2>(ViewIds.viewPager2).setCurrentItem(index, true)
        }

    }

    /**
     * Replaces, rather than appends to, the adapter's background, color and icon lists, then
     * redraws every page.
     */
    class SceneStyleBinder(private val adapter: SceneStyleAdapter) :
        Callback2<SceneStyleData> {

        override fun apply(data: SceneStyleData) {
            val backgrounds = data.sceneBackgrounds
            adapter.backgrounds.clear()
            adapter.backgrounds.addAll(backgrounds)
            val colors = data.sceneColors
            adapter.colors.clear()
            adapter.colors.addAll(colors)
            val icons = data.sceneIcons
            adapter.icons.clear()
            adapter.icons.addAll(icons)
            // A full refresh, because all three lists can change in a single update.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Set in onViewCreated before the page callback is registered, and that callback reads it on
     * every page change.
     */
    lateinit var tabViews: Array<TextView>
}
