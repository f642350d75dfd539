/*
 * Assigns the toolbar and recycler view found by id into the fragment's fields, failing if either
 * is missing or of the wrong type, and nulls them again in unbind.
 */
package welrerio.smartapp.family_manager.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import welrerio.smartapp.R;

public class HomeManagerFragment_ViewBinding implements Unbinder {
  public HomeManagerFragment target;

  @UiThread
  public HomeManagerFragment_ViewBinding(HomeManagerFragment target, View source) {
    this.target = target;

    target.mainToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mainToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeManagerFragment target = this.target;
    // unbind may run only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainToolBar = null;
    target.mRecyclerView = null;
  }
}
