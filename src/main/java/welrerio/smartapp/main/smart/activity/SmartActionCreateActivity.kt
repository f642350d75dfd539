/*
 * Picks a scene-selection fragment from the action string of the launching intent and puts it in
 * the fl_content container. The edit-smart-only and edit-scene-only actions get their own
 * fragments, and any other action, including no action at all, falls back to
 * SmartActionChooseFragment.
 */
package welrerio.smartapp.main.smart.activity

import android.os.Bundle
import app.base.BaseActivity2
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.fragment.ChooseManualFragment
import welrerio.smartapp.main.smart.fragment.ChooseSmartFragment
import welrerio.smartapp.main.smart.fragment.SmartActionChooseFragment

class SmartActionCreateActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_action_create)

        val action = intent.action
        val fragment = when (action) {
            "SMART_CREATE_ACTION_EDIT_SMART_ONLY" ->
                ChooseSmartFragment()
            "SMART_CREATE_ACTION_EDIT_SCENE_ONLY" ->
                ChooseManualFragment()
            else ->
                SmartActionChooseFragment()
        }

        // The fragment is swapped in with replace; commit() schedules the transaction to run later
        // rather than running it right away.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_content, fragment)
            commit()
        }

    }
}
