/*
 * Abstract binding for the fragment_christmas_dim_dynamic layout that holds its list and two seek
 * bars plus the bindable view model, leaving setViewModel to the concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.ZenngeControlSeekBar;
import welrerio.smartapp.device.control.viewmodels.ChristmasDimDynamicViewModel;

public abstract class ChristmasDimDynamicBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView customItemsList;

  @NonNull
  public final ZenngeControlSeekBar firstSeekBar;

  @NonNull
  public final ZenngeControlSeekBar secondSeekBar;

  @Bindable
  public ChristmasDimDynamicViewModel mViewModel;

  public ChristmasDimDynamicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView customItemsList, ZenngeControlSeekBar firstSeekBar,
      ZenngeControlSeekBar secondSeekBar) {
    // Stores the three views handed over by the concrete subclass; the local field count goes to
    // ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.customItemsList = customItemsList;
    this.firstSeekBar = firstSeekBar;
    this.secondSeekBar = secondSeekBar;
  }

  public abstract void setViewModel(@Nullable ChristmasDimDynamicViewModel viewModel);

  @NonNull
  public static ChristmasDimDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component, so the
    // caller adds the root view itself.
    return ViewDataBinding.<ChristmasDimDynamicBinding>inflateInternal(inflater, R.layout.fragment_christmas_dim_dynamic, null, false, DataBindingUtil.getDefaultComponent());
  }
}
