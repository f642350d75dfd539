/*
 * Binds the home page header: the title text follows the view model's title LiveData, and the
 * background tint and tab colors follow the theme store's skin color LiveData. Observer slot 0
 * holds the title and slot 1 the skin color, and their changes set dirty bits 0x1 and 0x2, while
 * invalidateAll sets 0x10. executeBindings tests mask 0x19 for the title and 0x16 for the colors,
 * so each LiveData change redraws only its own views.
 */
package app.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.base.ThemeStore;
import welrerio.smartapp.R;
import welrerio.smartapp.main.home.viewmodels.HomePageViewModel;

public class HomePageBinding2 extends HomePageBaseBinding {


    /**
     * Every bit set at creation; the constructor's invalidateAll replaces it with 0x10.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Nine views located by id fill slots 4 to 12; slots 0 to 3 come from tagged views.
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.btn_home_setting, 5);
        sViewsWithIds.put(R.id.btn_add_device, 6);
        sViewsWithIds.put(R.id.btn_add_group, 7);
        sViewsWithIds.put(R.id.cl_home_list, 8);
        sViewsWithIds.put(R.id.ll_homelist, 9);
        sViewsWithIds.put(R.id.nsv, 10);
        sViewsWithIds.put(R.id.btn_list_type, 11);
        sViewsWithIds.put(R.id.viewPager2, 12);
    }

    @NonNull
    public final CoordinatorLayout rootLayout;

    public HomePageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private HomePageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // An observed-field count of 2 reserves the two observer slots used for the title and skin
        // color LiveData.
        super(bindingComponent, root, 2, (AppBarLayout) bindings[4],
                (ImageView) bindings[6], (ImageView) bindings[7],
                (ImageView) bindings[5], (ImageView) bindings[11],
                (ConstraintLayout) bindings[8], (ImageView) bindings[2],
                (LinearLayout) bindings[9], (LinearLayout) bindings[10],
                (TabLayout) bindings[3], (TextView) bindings[1],
                (ViewPager2) bindings[12]);
        this.backgroundImage.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout.setTag(null);
        this.titleText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ThemeStore presenter = this.presenter;
        HomePageViewModel viewModel = this.viewModel;
        int presenterSkinColorValue = 0;
        java.lang.String viewModelTitleValue = null;
        LiveData<java.lang.Integer> presenterSkinColor = null;
        LiveData<java.lang.String> viewModelTitle = null;

        // 0x16 includes the skin-color bit 0x2 and the invalidate bit 0x10 but not the title bit
        // 0x1, so a title change skips this block.
        if ((dirtyFlags & 0x16L) != 0) {

            if (presenter != null) {
                presenterSkinColor = presenter.skinColor;
            }

            // Re-registers slot 1 so the current presenter's skin color is the one observed.
            this.updateLiveDataRegistration(1, presenterSkinColor);

            // safeUnbox turns a missing presenter, LiveData or value into 0.
            presenterSkinColorValue = ViewDataBinding.safeUnbox(presenterSkinColor != null ? presenterSkinColor.getValue() : null);
        }
        // 0x19 includes the title bit 0x1 and the invalidate bit 0x10 but not the skin-color bit
        // 0x2.
        if ((dirtyFlags & 0x19L) != 0) {

            if (viewModel != null) {
                viewModelTitle = viewModel.title;
            }


            this.updateLiveDataRegistration(0, viewModelTitle);


            if (viewModelTitle != null) {
                viewModelTitleValue = viewModelTitle.getValue();
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.backgroundImage.setColorFilter(presenterSkinColorValue);
            TabLayout tabLayout = this.tabLayout;
            // The unselected tab color is read from the current tab text colors for the empty
            // state set, falling back to a fixed color; the selected color and the indicator take
            // the skin color.
            tabLayout.setTabTextColors(tabLayout.getTabTextColors()
                    .getColorForState(new int[0], Color.parseColor("#8a000000")), presenterSkinColorValue);
            tabLayout.setSelectedTabIndicatorColor(presenterSkinColorValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 passes both masks, so a full rebind refreshes the title and the colors.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the view model's title LiveData.
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                // Slot 1 is the presenter's skin color LiveData.
                return onChangePresenterSkinColorSkinColor((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x1 reaches only the title block.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePresenterSkinColorSkinColor(androidx.lifecycle.MutableLiveData PresenterSkinColorSkinColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x2 reaches only the color block.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
}
