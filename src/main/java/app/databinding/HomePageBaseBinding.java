/*
 * Abstract base binding for the home page header and tab area. It holds the background image, tab
 * strip and title views and two bindable values, a HomePageViewModel and a ThemeStore.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.base.ThemeStore;
import welrerio.smartapp.main.home.viewmodels.HomePageViewModel;

public abstract class HomePageBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @Bindable
    public HomePageViewModel viewModel;
    @Bindable
    public ThemeStore presenter;

    /**
     * The first three arguments go to ViewDataBinding; backgroundImage, tabLayout and titleText
     * are stored below.
     */
    public HomePageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout
        , ImageView btnListType
        , ImageView imageView4
        , ImageView imageView5
        , ImageView imageView6
        , ConstraintLayout headerLayout
        , ImageView backgroundImage
        , LinearLayout llDeviceCount
        , LinearLayout llSceneCount
        , TabLayout tabLayout
        , TextView titleText
        , ViewPager2 viewPager2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
    }
}
