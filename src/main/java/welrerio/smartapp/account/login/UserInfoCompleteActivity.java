/*
 * Screen that shows a FeatureListAdapter list and goes back when the toolbar arrow calls
 * onBackPressed. Its primary button opens RegisterActivity2.
 */
package welrerio.smartapp.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.login.ui.FeatureListAdapter;

import welrerio.smartapp.R;
import welrerio.smartapp.account.register.RegisterActivity2;

public class UserInfoCompleteActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info_complete);

        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onBackPressed());
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(new FeatureListAdapter());
        ((Button) findViewById(R.id.btn_primary)).setOnClickListener(view -> {
            Intent intent = new Intent(this, RegisterActivity2.class);
            // The action string is what sets this launch apart from the plain RegisterActivity2
            // start in GoToLoginOrRegisterActivity.
            intent.setAction("UserInfoComplete");
            startActivity(intent);
        });
    }
}
