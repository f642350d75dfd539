package welrerio.smartapp.family_manager.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import g0.c.b;
import g0.c.c;

import welrerio.smartapp.R;

/**
 * Binds the fragment's views and the add button click, and undoes both in a().
 */
public class AddFamilyFragment_ViewBinding implements Unbinder {
  public AddFamilyFragment target;

  public View addButton;

  @UiThread
  public AddFamilyFragment_ViewBinding(AddFamilyFragment target, View source) {
    this.target = target;

    target.roomList = c.c(source, R.id.room_list, "field 'roomList'", ListView.class);
    target.toolbar = c.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mEditText = c.c(source, R.id.et_home_name, "field 'mEditText'", EditText.class);
    // The add button is kept so its listener can be removed on unbind.
    addButton = c.b(source, R.id.btn, "method 'onAddClick'");
    addButton.setOnClickListener(new b() {
      @Override
      public void a(View view) {
        target.onAddClick();
      }
    });
  }

  @CallSuper
  @Override
  public void a() {
    AddFamilyFragment target = this.target;
    // Unbinding twice is an error; the target is cleared first so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomList = null;
    target.toolbar = null;
    target.mEditText = null;

    addButton.setOnClickListener(null);
    addButton = null;
  }
}
