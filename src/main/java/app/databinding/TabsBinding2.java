/*
 * Abstract base for a tabbed screen binding that keeps typed references to the tab layout, its
 * left and right scroll indicators and the toolbar. Subclasses such as MainTabsBinding map the
 * views and pass them to the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class TabsBinding2 extends ViewDataBinding {
    // views
    @androidx.annotation.NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @androidx.annotation.NonNull
    public final android.widget.ImageView scrollLeftIndicator;
    @androidx.annotation.NonNull
    public final android.widget.ImageView scrollRightIndicator;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * The parameter order is fixed: container, tabs, left indicator, right indicator, toolbar,
     * text view. MainTabsBinding fills it with slots 2, 4, 6, 5, 1 and 3.
     */
    public TabsBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.fragment.app.FragmentContainerView controlControl
        , com.google.android.material.tabs.TabLayout tabLayout
        , android.widget.ImageView scrollLeftIndicator
        , android.widget.ImageView scrollRightIndicator
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView unSupportView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.scrollLeftIndicator = scrollLeftIndicator;
        this.scrollRightIndicator = scrollRightIndicator;
        this.toolbar = toolbar;
    }
}
