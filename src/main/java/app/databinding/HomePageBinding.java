/*
 * Holds the home page's app bar, swipe-refresh layout, tab strip, recycler view and view pager,
 * together with the HomePageViewModel bound to them. The view references are fixed at
 * construction. The view model arrives through setViewModel, which a subclass implements to push
 * its data into these views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import welrerio.smartapp.main.home.viewmodels.HomePageViewModel;
import welrerio.smartapp.main.view.HomePageAppBarLayout;
import welrerio.smartapp.main.view.HomePageSwipeRefreshLayout;

public abstract class HomePageBinding extends ViewDataBinding {
    @NonNull
    public final HomePageAppBarLayout appBarLayout;
    @NonNull
    public final HomePageSwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TabLayout tabLayout;

    @Bindable
    public HomePageViewModel mViewModel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewPager2 viewPager;

    public HomePageBinding(Object _bindingComponent, View _root, int _localFieldCount, HomePageAppBarLayout appBarLayoutView, ImageView imageView, HomePageSwipeRefreshLayout swipeRefreshLayoutView, TabLayout tabLayout, RecyclerView recyclerView, ViewPager2 viewPagerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayoutView;
        this.swipeRefreshLayout = swipeRefreshLayoutView;
        this.tabLayout = tabLayout;
        this.recyclerView = recyclerView;
        this.viewPager = viewPagerView;
    }

    public abstract void setViewModel(@Nullable HomePageViewModel homePageViewModel);
}
