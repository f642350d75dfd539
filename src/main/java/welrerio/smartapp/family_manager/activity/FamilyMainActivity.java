package welrerio.smartapp.family_manager.activity;

import android.os.Bundle;

import app.base.BaseActivity;
import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.fragments.HomeManagerFragment;

/**
 * Hosts the home management screens in fl_content: the list of homes first, then the screens that
 * it opens. Its fragments share FamilyMainVeiwModel through this activity's view model store.
 */
public class FamilyMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_main);
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, new HomeManagerFragment())
                    .commit();
        }
    }
}
