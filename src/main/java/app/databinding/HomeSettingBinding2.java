/*
 * Binds the home settings header to a HomeSettingVeiwModel. The title and subtitle texts follow
 * its title and subtitle LiveData, and the back and menu icons are shown only while its restricted
 * LiveData is not true. The three LiveData and the view model each own a dirty bit, so
 * executeBindings re-reads and re-subscribes only to sources whose bits, or the view-model or
 * full-rebind bits, are set. Views with no bound data (toolbar, parents, delete button, list) are
 * mapped by id and passed on to HomeSettingBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.HomeSettingVeiwModel;

public class HomeSettingBinding2 extends HomeSettingBinding {

    /**
     * Ids map to bindings slots 5 through 11; slots 0 to 4 hold the root and the four tagged views
     * that carry bound data, which is why the constructor clears their tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // Bits 0-2: the three LiveData fields, bit 3: the view model, bit 4: full rebind
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.home_info_parent, 6);
        sViewsWithIds.put(R.id.homeName_parent, 7);
        sViewsWithIds.put(R.id.roomMan_parent, 8);
        sViewsWithIds.put(R.id.textView4, 9);
        sViewsWithIds.put(R.id.delete_home_btn, 10);
        sViewsWithIds.put(R.id.rv, 11);
    }

    public HomeSettingBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, HomeSettingBinding2.sViewsWithIds));
    }

    // Receives the views mapped once from the layout
    private HomeSettingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves one observer slot per LiveData, with local id 0 for restricted, 1 for
        // title and 2 for subtitle, matching the cases in onFieldChange.
        super(bindingComponent, root, 3,
                (ExtendedFloatingActionButton) bindings[10],
                (ImageView) bindings[2],
                (ImageView) bindings[4],
                (LinearLayout) bindings[6],
                (TextView) bindings[1],
                (LinearLayout) bindings[7],
                (TextView) bindings[3],
                (LinearLayout) bindings[8],
                (RecyclerView) bindings[11],
                (TextView) bindings[9],
                (Toolbar) bindings[5]
        );
        this.backIcon.setTag(null);
        this.menuIcon.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Each case sets its LiveData's bit only for fieldId 0, the value-changed signal, so
        // executeBindings later refreshes just that output; any other id is ignored.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 2: {
                final LiveData subtitleData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 0x4;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                final LiveData titleData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 0x2;
                    }
                    return true;
                }
                return false;
            }
            case 0: {
                final LiveData restrictedData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 0x1;
                    }
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable final HomeSettingVeiwModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 is in all three masks in executeBindings, so a new view model refreshes
            // every output and re-registers all three LiveData.
            this.mDirtyFlags |= 0x8;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final HomeSettingVeiwModel viewModel = this.viewModel;
        // Starts as false but is read only when 0x19 matched, and in that case it has already been
        // assigned below.
        boolean notRestricted = false;
        String title;
        String subtitle;
        // 0x1F is the union of every bit; when none is set nothing is read, and title and subtitle
        // stay null without being written.
        if ((mDirtyFlags & 0x1FL) != 0L) {
            // 0x19 combines full rebind, view model and restricted. For example, a restricted
            // emission alone sets 0x1, which passes here but fails the 0x1A and 0x1C checks, so
            // only the icons are updated.
            if ((mDirtyFlags & 0x19L) != 0L) {
                LiveData<Boolean> restricted;
                if (viewModel != null) {
                    restricted = viewModel.restricted;
                } else {
                    restricted = null;
                }
                this.updateLiveDataRegistration(0, restricted);
                // safeUnbox turns a null Boolean into false, so a missing view model, a null
                // LiveData or a null value each give notRestricted true and show the icons; a true
                // value gives false.
                notRestricted = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(restricted != null ? restricted.getValue() : null));
            }
            // 0x1A adds the title bit to the full-rebind and view-model bits.
            if ((mDirtyFlags & 0x1AL) != 0L) {
                LiveData<String> titleData;
                if (viewModel != null) {
                    titleData = viewModel.title;
                } else {
                    titleData = null;
                }
                this.updateLiveDataRegistration(1, titleData);
                if (titleData != null) {
                    title = titleData.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            // 0x1C does the same for the subtitle bit.
            if ((mDirtyFlags & 0x1CL) != 0L) {
                LiveData<String> subtitleData;
                if (viewModel != null) {
                    subtitleData = viewModel.subtitle;
                } else {
                    subtitleData = null;
                }
                this.updateLiveDataRegistration(2, subtitleData);
                if (subtitleData != null) {
                    subtitle = subtitleData.getValue();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
        } else {
            title = null;
            subtitle = null;
        }
        // These write masks match the read masks above, so each view is written only in a pass
        // that computed its value.
        if ((mDirtyFlags & 0x19L) != 0L) {
            app.binding.BindingAdapters.setVisible(this.backIcon, notRestricted);
            app.binding.BindingAdapters.setVisible(this.menuIcon, notRestricted);
        }
        if ((mDirtyFlags & 0x1AL) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((mDirtyFlags & 0x1CL) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }
}
