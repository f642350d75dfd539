/*
 * Looks up the room list, toolbar and name field by id in the inflated layout and stores them in
 * the fragment's public fields, failing if any view is absent or of the wrong type. The add button
 * is kept here, with a debounced listener that forwards clicks to onAddClick.
 */
package welrerio.smartapp.family_manager.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welrerio.smartapp.R;

/**
 * Binds the fragment's views and the add button click, and undoes both in unbind().
 */
public class AddFamilyFragment_ViewBinding implements Unbinder {
  public AddFamilyFragment target;

  public View addButton;

  @UiThread
  public AddFamilyFragment_ViewBinding(AddFamilyFragment target, View source) {
    this.target = target;

    target.roomList = Utils.findRequiredViewAsType(source, R.id.room_list, "field 'roomList'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_home_name, "field 'mEditText'", EditText.class);
    // The button is held by the binding rather than the fragment, because only its click listener
    // is needed.
    addButton = Utils.findRequiredView(source, R.id.btn, "method 'onAddClick'");
    addButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AddFamilyFragment target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomList = null;
    target.toolbar = null;
    target.mEditText = null;

    // Removing the listener and dropping the field breaks the link from the button back to the
    // fragment.
    addButton.setOnClickListener(null);
    addButton = null;
  }
}
