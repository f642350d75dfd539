/*
 * Edits a seven-character day string through a WeekSelectAdapter list and returns it to the
 * caller. The adapter is seeded from the caller's extra. When next is pressed, the adapter's
 * current string comes back with result code 8. An all-zero selection is refused with a toast
 * unless the caller set REQUEST_KEY_IS_ALLOW_EMPTY_DAY to true.
 */
package welrerio.smartapp.main.smart.activity

import android.content.Intent
import android.os.Bundle
import app.base.ListActivity
import app.data.AppUtils
import app.scene.adapter.WeekSelectAdapter
import welrerio.smartapp.R

/**
 * 选择重复
 */
class ConditionTimerOptionActivity : ListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val checkAdapter = WeekSelectAdapter()
        recyclerView.adapter = checkAdapter
        toolbar.title =
            getString(R.string.str_repeat)

        //可能为空
        checkAdapter.checkedDays =
            intent.extras?.getString(CONDITION_TIMER_OPTION_ACTIVITY_SELECT_WEEKS, null)
                ?: "1111111"

        // checkedDays is assigned after the adapter is attached, so the full refresh makes the
        // rows show it.
        checkAdapter.notifyDataSetChanged()
        nextButton.setOnClickListener {
            val checkedDays = checkAdapter.checkedDays
            // The flag is read when next is clicked and counts as false when the caller did not
            // send it.
            val isAllowDay =
                intent.extras?.getBoolean(REQUEST_KEY_IS_ALLOW_EMPTY_DAY, false) ?: false
            if (checkedDays == "0000000" && !isAllowDay) {
                AppUtils.showToastResource(
                    R.string.tips_select_one_day
                )
            } else {
                Intent().let {
                    it.putExtra(CONDITION_TIME_OPTION_ACTIVITY_RESULT_DATA, checkAdapter.checkedDays)
                    // Result code 8 is the value ConditionTimerActivity requires, together with
                    // request code 8, before it accepts the string.
                    setResult(8, it)
                }
                finish()
            }
        }
    }



    companion object {
        /**
         * 是否允许一天都不选
         */
        const val REQUEST_KEY_IS_ALLOW_EMPTY_DAY = "REQUEST_KEY_IS_ALLOW_EMPTY_DAY"

        /**
         * 已选的星期
         */
        const val CONDITION_TIMER_OPTION_ACTIVITY_SELECT_WEEKS =
            "CONDITION_TIMER_OPTION_ACTIVITY_SELECT_WEEKS"

        /**
         * 返回的数据
         */
        const val CONDITION_TIME_OPTION_ACTIVITY_RESULT_DATA =
            "CONDITION_TIME_OPTION_ACTIVITY_RESULT_DATA"
    }
}
