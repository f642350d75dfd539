/*
 * Abstract data binding for a bottom sheet holding one RecyclerView; inflate builds the concrete
 * binding from the bottom_sheet_fragment_modif_roal layout using the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;

public abstract class BottomSheetModifRoalBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  public BottomSheetModifRoalBinding(java.lang.Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static BottomSheetModifRoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the inflated view to root; with false, root
    // only supplies layout parameters.
    return inflateInternal(inflater, R.layout.bottom_sheet_fragment_modif_roal, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
