/*
 * Shows one fragment in fl_content, chosen from the launching intent. An edit request opens the
 * enum or value operate fragment, depending on the property type of the condition bean it carries.
 * Any other launch opens the create list. Edit beans of any other type show a dialog that closes
 * the screen.
 */
package welrerio.smartapp.main.smart.activity

import android.os.Bundle
import app.base.BaseActivity2
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.fragment.ConditionCreateListFragment
import welrerio.smartapp.main.smart.fragment.ConditionEnumOperateFragment
import welrerio.smartapp.main.smart.fragment.ConditionValueOperateFragment
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean

class ConditionCreateEditActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_condition_create)

        // The `?.` sends a launch without extras to the create branch. Only the exact string
        // "EDIT_CONDITION" selects edit mode.
        if (intent.extras?.getString("CONDITION_ACTIVITY_ACTION_KEY") == "EDIT_CONDITION") {
            // Extras cannot be null here, because the check above matched. The cast throws if
            // "EDIT_CONDITION_TYPE" is missing or holds a type other than ConditionListBean.
            val bean = intent.extras!!.getSerializable("EDIT_CONDITION_TYPE") as ConditionListBean
            if (bean.property.propertyType == "ENUM") {
                supportFragmentManager.beginTransaction().let {
                    it.replace(R.id.fl_content, ConditionEnumOperateFragment.newInstance(bean))
                    it.commit()
                }
            } else if (bean.property.propertyType == "VALUE") {
                supportFragmentManager.beginTransaction().let {
                    it.replace(R.id.fl_content, ConditionValueOperateFragment.newInstance(bean))
                    it.commit()
                }
            } else {
                // A propertyType other than "ENUM" or "VALUE" puts no fragment in the container.
                // The dialog's callback then finishes the activity.
                showOkDialog(
                    getString(R.string.str_tips),
                    getString(R.string.toast_system_failde)
                ) {
                    finish()
                }
            }
        } else {
            supportFragmentManager.beginTransaction().let {
                it.replace(R.id.fl_content, ConditionCreateListFragment())
                it.commit()
            }

        }
    }


}
