/*
 * Abstract data binding for the home settings screen, holding its add button, back and menu icons,
 * top and bottom layouts, title and subtitle, list and toolbar, plus a bindable
 * HomeSettingVeiwModel that subclasses apply in setViewModel. inflate builds the concrete binding
 * from the fragment_home_setting layout using the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.HomeSettingVeiwModel;

public abstract class HomeSettingBinding extends ViewDataBinding {
  @NonNull
  public final ExtendedFloatingActionButton addButton;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView subtitleText;

  @Bindable
  public HomeSettingVeiwModel viewModel;

  public HomeSettingBinding(java.lang.Object _bindingComponent, View _root,
      int _localFieldCount,
      ExtendedFloatingActionButton addButton,
      ImageView backIcon, ImageView menuIcon,
      LinearLayout layout, TextView titleText, LinearLayout topLayout,
      TextView subtitleText, LinearLayout bottomLayout,
      RecyclerView listView, TextView title,
      Toolbar toolbar) {
    // The base class records the component, root and observed-field count before the passed views
    // are stored in the final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.backIcon = backIcon;
    this.menuIcon = menuIcon;
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.subtitleText = subtitleText;
    this.bottomLayout = bottomLayout;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable HomeSettingVeiwModel viewModel);

  @NonNull
  public static HomeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the inflated view to root; with false, root
    // only supplies layout parameters.
    return inflateInternal(inflater, R.layout.fragment_home_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

}
