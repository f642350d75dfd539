/*
 * Runs a two-page wizard in a ViewPager2 whose SceneConditionAdapter shares
 * CreateSmartGuideViewModel. Page 0 sets a condition and page 1 a task. Conditions come back as
 * activity results (code 8896 from the timer screen, code 9 under another key) and are written to
 * the view model's sceneCondition. Observing that value moves the pager to page 1. Every page
 * change calls updateTabState, which restyles the header and allows swiping only on page 1. The
 * view model's entityName fills the description text.
 */
package welrerio.smartapp.main.smart.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.core.ViewIds
import app.base.BaseActivity2
import app.data.AppUtils
import app.scene.adapter.SceneConditionAdapter
import shared.app.scene.smart.guide.CreateSmartGuideViewModel
import welrerio.smartapp.R
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition

class CreateSmartGuideActivity : BaseActivity2() {

    /**
     * Both colors are resolved on first use in updateTabState. NONE skips lazy locking, so they
     * should only be read on the main thread.
     */
    private val unSelectTextColor by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(this, R.color.un_focus_text_color)
    }

    private val selectTextColor by lazy(LazyThreadSafetyMode.NONE) {
        AppUtils.getThemeColor(android.R.attr.textColor)
    }

    lateinit var mViewModel: CreateSmartGuideViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_smart)

        // The view model must exist before the adapter, because the adapter takes it in its
        // constructor.
        mViewModel = createViewModel(CreateSmartGuideViewModel::class.java)

        val adapter = SceneConditionAdapter(mViewModel)

        findViewById<ViewPager2>(ViewIds.viewPager2).adapter = adapter

        findViewById<ViewPager2>(ViewIds.viewPager2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabState(this@CreateSmartGuideActivity, position)
            }
        })

        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Each new condition value jumps to page 1. That triggers onPageSelected and therefore
        // updateTabState(…, 1).
        mViewModel.sceneCondition.observe {
            findViewById<ViewPager2>(ViewIds.viewPager2).setCurrentItem(1)
        }

        mViewModel.entityName.observe {
            findViewById<TextView>(ViewIds.tv_condition_desc).text = it
        }


    }

    companion object {
        /**
         * A tabIndex other than 0 or 1 changes nothing. Page 0 turns off swiping and clears the
         * description. Page 1 turns swiping on, dims the description, and rebinds item 1 so the
         * task page is redrawn after a condition is set.
         */
        fun updateTabState(activity: CreateSmartGuideActivity, tabIndex: Int) {
            if (tabIndex == 0) {
                activity.findViewById<TextView>(ViewIds.tv_set_condition)
                    .setTextColor(activity.selectTextColor)
                activity.findViewById<TextView>(ViewIds.tv_set_task)
                    .setTextColor(activity.unSelectTextColor)
                activity.findViewById<ImageView>(ViewIds.iv_condition_task)
                    .setImageResource(R.drawable.scene_set_condition)

                // With swiping off, the only way forward from page 0 is the setCurrentItem(1) call
                // in the sceneCondition observer.
                activity.findViewById<ViewPager2>(ViewIds.viewPager2).isUserInputEnabled = false
                activity.findViewById<TextView>(ViewIds.tv_condition_desc).text = ""


            } else if (tabIndex == 1) {
                activity.findViewById<TextView>(ViewIds.tv_set_condition)
                    .setTextColor(activity.unSelectTextColor)
                activity.findViewById<TextView>(ViewIds.tv_set_task)
                    .setTextColor(activity.selectTextColor)
                activity.findViewById<ImageView>(ViewIds.iv_condition_task)
                    .setImageResource(R.drawable.scene_set_task)



                activity.findViewById<TextView>(ViewIds.tv_condition_desc).setTextColor(activity.unSelectTextColor)
                activity.findViewById<ViewPager2>(ViewIds.viewPager2).run {
                    isUserInputEnabled = true
                    // The adapter is set in onCreate before the callback is registered, so the
                    // `!!` holds on page changes.
                    adapter!!.notifyItemChanged(1)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)


        var sceneCondition  : SceneCondition? = null
        // requestCode is not checked; only the result code picks the extra key. Any other code,
        // including a cancel, leaves sceneCondition null, and the view model is not touched. For
        // the two matched codes, `!!` and the cast throw if the intent or its extra is missing.
        when (resultCode) {
            8896 -> {
                sceneCondition =
                    data!!.getSerializableExtra("CONDITION_TIMER_ACTIVITY_RESULT_DATA") as SceneCondition
            }
            9 -> {
                sceneCondition =
                    data!!.getSerializableExtra("CONDITIONCREATEACTIVITY_CONDITION_RESULT_KEY") as SceneCondition

            }
        }

        if (sceneCondition != null){
            mViewModel.sceneCondition.setValue(sceneCondition!!)
        }

    }
}
