/*
 * Binds the scene-edit screen to a SceneEditViewModel. Seven LiveData values drive icons, texts, a
 * switch and the visibility of several rows: display color, cover icon path, scene type,
 * precondition text, match type text, scene bean and background path. Each LiveData has its own
 * observed slot (0 to 6) and dirty bit (0x1 to 0x40). setViewModel sets 0x80 and invalidateAll
 * sets 0x100, so each view's mask is its own bit plus 0x180. executeBindings snapshots the bits,
 * rereads only the LiveData whose masks match and then updates the matching views. A click on the
 * name row runs through clickCallback into onItemClick, which asks the view model to navigate when
 * the scene has a precondition.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import kotlin.Pair;

import app.scene.edit.SceneEditViewModel;
import app.base.EventViewModel;
import app.ui.listener2.ItemClickListener;
import app.ui.image.OneShot;
import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.activity.EffectivePeriodActivity;
import welrerio.smarthomekit.scene.sdk.bean.PreCondition;
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;

public class SceneEditBinding extends SettingsBinding implements ItemClickListener.ItemClickCallback {
    
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views located only by id fill slots 10 to 26. Slots 1 to 9 hold the nine views whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.save, 11);
        sViewsWithIds.put(R.id.textView23, 12);
        sViewsWithIds.put(R.id.add_condition, 13);
        sViewsWithIds.put(R.id.condition_line, 14);
        sViewsWithIds.put(R.id.condition_list, 15);
        sViewsWithIds.put(R.id.textView24, 16);
        sViewsWithIds.put(R.id.add_task, 17);
        sViewsWithIds.put(R.id.task_line, 18);
        sViewsWithIds.put(R.id.task_list, 19);
        sViewsWithIds.put(R.id.rl_scene_name, 20);
        sViewsWithIds.put(R.id.iv_name_arrow, 21);
        sViewsWithIds.put(R.id.tv_name, 22);
        sViewsWithIds.put(R.id.rl_scene_recover_style, 23);
        sViewsWithIds.put(R.id.iv_style_arrow, 24);
        sViewsWithIds.put(R.id.txt, 25);
        sViewsWithIds.put(R.id.delectSceneBtn, 26);
    }
    
    @NonNull
    public final LinearLayout rootLayout;
    
    /**
     * Built once in the constructor and attached to the name row only on a full invalidation (bit
     * 0x100).
     */
    @Nullable
    public final View.OnClickListener clickCallback;
    
    public long mDirtyFlags = -1L;
    
    public SceneEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 27 slots, 0 to 26.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 27, null, sViewsWithIds));
    }
    
    private SceneEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // 7 observed-field slots, one for each LiveData this layout reads from the view model.
        super(bindingComponent, view, 7
                , (ImageView) bindings[13]
                , (ImageView) bindings[17]
                , (ImageView) bindings[3]
                , (View) bindings[14]
                , (RecyclerView) bindings[15]
                , (MaterialButton) bindings[26]
                , (RelativeLayout) bindings[6]
                , (ImageView) bindings[21]
                , (ImageView) bindings[24]
                , (TextView) bindings[1]
                , (RelativeLayout) bindings[20]
                , (RelativeLayout) bindings[23]
                , (TextView) bindings[11]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (RelativeLayout) bindings[8]
                , (Switch) bindings[9]
                , (View) bindings[18]
                , (RecyclerView) bindings[19]
                , (TextView) bindings[12]
                , (TextView) bindings[16]
                , (Toolbar) bindings[10]
                , (TextView) bindings[7]
                , (TextView) bindings[22]
                , (TextView) bindings[2]
                , (TextView) bindings[25]
        );
        this.moreIcon.setTag(null);
        this.nameRow.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeIcon.setTag(null);
        this.weekIcon.setTag(null);
        this.switchRow.setTag(null);
        this.enableSwitch.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The 1 is passed to ItemClickListener as this callback's id. onItemClick does not read
        // its position or view arguments.
        this.clickCallback = new ItemClickListener(this, 1);
        invalidateAll();
    }
    
    @Override
    public void setViewModel(@Nullable SceneEditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x80 is in every view's mask, so a new view model rereads all seven LiveData and
            // re-points their slots.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    
    @Override
    public final void onItemClick(int position, View v) {
        SceneEditViewModel vm = viewModel;
        if (vm != null) {
            // requireNonNull throws a NullPointerException with the given message if the scene
            // bean LiveData has no value yet. A null precondition simply ends the click with no
            // navigation.
            PreCondition preCondition = java.util.Objects.requireNonNull(vm.getSceneBean().getValue(), "sceneBean.value!!").getPreCondition();
            if (preCondition != null) {
                Class<EffectivePeriodActivity> target = EffectivePeriodActivity.class;
                // Puts the precondition into the bundle under the key ARG_PRECONDITION.
                Bundle bundle = androidx.core.os.BundleKt.bundleOf(new Pair<>("ARG_PRECONDITION", preCondition));
                // The target class, the 8 and the bundle are passed as they stand to
                // NavigationRequest.
                EventViewModel.NavigationRequest request = new EventViewModel.NavigationRequest(target, 8, bundle);
                // The request is wrapped in OneShot before being set on the view model's
                // navigateEvent.
                vm.navigateEvent.setValue(new OneShot<>(request));
            }
        }
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SceneEditViewModel viewModel = this.viewModel;
        // bits 0x184: scene type or view model changed
        long sceneTypeDirty = 0x184L & dirtyFlags;
        // Besides the type bit and the view model bit, the 0x184 mask also includes invalidation
        // (0x100). The two constants are loaded only when the type must be rechecked. Otherwise
        // they stay null and both type flags fall to false.
        String performType;
        String autoType;
        if (sceneTypeDirty != 0L) {
            performType = SceneBean.SMART_TYPE_PERFORM;
            autoType = SceneBean.SMART_TYPE_AUTO;
        } else {
            performType = null;
            autoType = null;
        }
        int displayColor;
        String coverIconPathGet;
        boolean viewModelSceneTypeAuto;
        boolean viewModelSceneTypePerform;
        String viewModelPreConditionTextGet;
        String viewModelMatchTypeTextGet;
        String sceneBeanGetName;
        String viewModelBackgroundPathGet;
        boolean sceneBeanGetOnTop;
        // 0x1ff is every bit, so this outer test skips the reads only when nothing is pending.
        // Each inner mask is its item's own bit plus 0x180.
        if ((0x1ffL & dirtyFlags) != 0L) {
            // Example: a display color change sets only 0x1. That passes 0x181 but fails 0x182,
            // 0x184, 0x188, 0x190, 0x1a0 and 0x1c0, so only the color is reread and only the time
            // icon's tint is reset.
            if ((dirtyFlags & 0x181L) != 0L) {
                LiveData<Integer> displayColorValue;
                if (viewModel != null) {
                    displayColorValue = viewModel.getDisplayColorValue();
                } else {
                    displayColorValue = null;
                }
                // Slot 0 observes the current LiveData and drops the old one. A null view model
                // leaves it empty.
                updateLiveDataRegistration(0, displayColorValue);
                // A null LiveData or a null value unboxes to 0.
                displayColor = ViewDataBinding.safeUnbox(displayColorValue != null ? displayColorValue.getValue() : null);
            } else {
                displayColor = 0;
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                LiveData<String> coverIconPath;
                if (viewModel != null) {
                    coverIconPath = viewModel.getCoverIconPath();
                } else {
                    coverIconPath = null;
                }
                updateLiveDataRegistration(1, coverIconPath);
                if (coverIconPath != null) {
                    coverIconPathGet = coverIconPath.getValue();
                } else {
                    coverIconPathGet = null;
                }
            } else {
                coverIconPathGet = null;
            }
            if (sceneTypeDirty != 0L) {
                LiveData<String> sceneType;
                if (viewModel != null) {
                    sceneType = viewModel.getSceneType();
                } else {
                    sceneType = null;
                }
                updateLiveDataRegistration(2, sceneType);
                String viewModelSceneTypeGet;
                if (sceneType != null) {
                    viewModelSceneTypeGet = sceneType.getValue();
                } else {
                    viewModelSceneTypeGet = null;
                }
                // Calling equals on the constant keeps a null scene type value from throwing; it
                // just yields false.
                if (autoType != null) {
                    viewModelSceneTypeAuto = autoType.equals(viewModelSceneTypeGet);
                } else {
                    viewModelSceneTypeAuto = false;
                }
                if (performType != null) {
                    viewModelSceneTypePerform = performType.equals(viewModelSceneTypeGet);
                } else {
                    viewModelSceneTypePerform = false;
                }
            } else {
                viewModelSceneTypePerform = false;
                viewModelSceneTypeAuto = false;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                LiveData<String> preConditionText;
                if (viewModel != null) {
                    preConditionText = viewModel.getPreConditionText();
                } else {
                    preConditionText = null;
                }
                updateLiveDataRegistration(3, preConditionText);
                if (preConditionText != null) {
                    viewModelPreConditionTextGet = preConditionText.getValue();
                } else {
                    viewModelPreConditionTextGet = null;
                }
            } else {
                viewModelPreConditionTextGet = null;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                LiveData<String> matchTypeText;
                if (viewModel != null) {
                    matchTypeText = viewModel.getMatchTypeText();
                } else {
                    matchTypeText = null;
                }
                updateLiveDataRegistration(4, matchTypeText);
                if (matchTypeText != null) {
                    viewModelMatchTypeTextGet = matchTypeText.getValue();
                } else {
                    viewModelMatchTypeTextGet = null;
                }
            } else {
                viewModelMatchTypeTextGet = null;
            }
            if ((dirtyFlags & 0x1a0L) != 0L) {
                LiveData sceneBean;
                if (viewModel != null) {
                    sceneBean = viewModel.getSceneBean();
                } else {
                    sceneBean = null;
                }
                // Slot 5 holds the scene bean. onFieldChange casts its slot object to
                // MutableLiveData of SceneBean.
                updateLiveDataRegistration(5, sceneBean);
                SceneBean sceneBeanGet;
                if (sceneBean != null) {
                    sceneBeanGet = (SceneBean) sceneBean.getValue();
                } else {
                    sceneBeanGet = null;
                }
                // A null bean yields a null name, which clears the subtitle, and false, which
                // unchecks the switch.
                if (sceneBeanGet != null) {
                    sceneBeanGetName = sceneBeanGet.getName();
                    sceneBeanGetOnTop = sceneBeanGet.isOnTop();
                } else {
                    sceneBeanGetName = null;
                    sceneBeanGetOnTop = false;
                }
            } else {
                sceneBeanGetName = null;
                sceneBeanGetOnTop = false;
            }
            if ((dirtyFlags & 0x1c0L) != 0L) {
                LiveData<String> backgroundPath;
                if (viewModel != null) {
                    backgroundPath = viewModel.getBackgroundPath();
                } else {
                    backgroundPath = null;
                }
                updateLiveDataRegistration(6, backgroundPath);
                if (backgroundPath != null) {
                    viewModelBackgroundPathGet = backgroundPath.getValue();
                } else {
                    viewModelBackgroundPathGet = null;
                }
            } else {
                viewModelBackgroundPathGet = null;
            }
        } else {
            // Nothing is pending here. These defaults only satisfy definite assignment, because
            // every view mask below is a subset of 0x1ff, so no view update runs.
            viewModelBackgroundPathGet = null;
            viewModelSceneTypePerform = false;
            viewModelSceneTypeAuto = false;
            displayColor = 0;
            coverIconPathGet = null;
            viewModelPreConditionTextGet = null;
            viewModelMatchTypeTextGet = null;
            sceneBeanGetOnTop = false;
            sceneBeanGetName = null;
        }
        // Example: if the scene type value equals SMART_TYPE_PERFORM, moreIcon, nameRow and
        // nameText get true while weekIcon and switchRow get false. SMART_TYPE_AUTO flips that,
        // and any other value, including null, gives false to all five.
        if (sceneTypeDirty != 0L) {
            app.binding.BindingAdapters.setVisible(this.moreIcon, viewModelSceneTypePerform);
            app.binding.BindingAdapters.setVisible(this.nameRow, viewModelSceneTypePerform);
            app.binding.BindingAdapters.setVisible(this.nameText, viewModelSceneTypePerform);
            app.binding.BindingAdapters.setVisible(this.weekIcon, viewModelSceneTypeAuto);
            app.binding.BindingAdapters.setVisible(this.switchRow, viewModelSceneTypeAuto);
        }
        if ((dirtyFlags & 0x1c0L) != 0L) {
            // The background path goes to moreIcon with roundCorners(3) as its extra argument.
            // moreIcon is also one of the views whose visibility follows the perform type.
            app.binding.BindingAdapters.setImage(this.moreIcon, viewModelBackgroundPathGet, app.binding.BindingAdapters.roundCorners(3));
        }
        // Runs only on a full invalidation, because clickCallback is final. A new view model needs
        // no reattachment, since onItemClick reads the viewModel field at click time.
        if ((dirtyFlags & 0x100L) != 0L) {
            this.nameRow.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x190L) != 0L) {
            // nameText shows the match type text, while its visibility follows the perform type
            // above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelMatchTypeTextGet);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            // A missing color becomes 0, so the icon is tinted with the fully transparent color
            // rather than left untinted.
            androidx.core.widget.ImageViewCompat.setImageTintList(this.timeIcon, ColorStateList.valueOf(displayColor));
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            app.binding.BindingAdapters.setIcon(this.weekIcon, coverIconPathGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0L) {
            // Both values come from the same bean snapshot read under 0x1a0.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.enableSwitch, sceneBeanGetOnTop);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, sceneBeanGetName);
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            // titleText shows the precondition text; the timeIcon tint and the weekIcon image come
            // from separate LiveData.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelPreConditionTextGet);
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 256 is 0x100. Every view mask includes it, so an invalidation refreshes all views
            // and also attaches the click callback.
            mDirtyFlags = 256L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateLiveDataRegistration calls: 0 color, 1 cover icon, 2 scene
        // type, 3 precondition text, 4 match type text, 5 scene bean and 6 background path.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDisplayColorValue((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelCoverIconPath((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelSceneType((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelPreConditionText((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelMatchTypeText((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeViewModelSceneBean((MutableLiveData<SceneBean>) object, fieldId);
            case 6 :
                return onChangeViewModelBackgroundPath((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDisplayColorValue(LiveData<Integer> ViewModelDisplayColorValue, int fieldId) {
        // Each handler below follows one rule: for property id 0 only, slot n sets bit 1 << n
        // (slot 6 sets 0x40) and returns true so the base class schedules a rebind. Any other id
        // returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCoverIconPath(LiveData<String> ViewModelCoverIconPath, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSceneType(LiveData<String> ViewModelSceneType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPreConditionText(LiveData<String> ViewModelPreConditionText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMatchTypeText(LiveData<String> ViewModelMatchTypeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSceneBean(MutableLiveData<SceneBean> ViewModelSceneBean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x20 only passes the 0x1a0 mask, so a bean change refreshes just the switch
                // and the subtitle. The click path reads the bean directly at click time instead.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackgroundPath(LiveData<String> ViewModelBackgroundPath, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
}
