/*
 * Binds a device row that shows a device icon and name, plus a check or radio mark for whether the
 * row's DeviceManagerItem is selected, and turns a card tap into a selection change on
 * DeviceManagerViewModel. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings takes and clears the bits and redraws only when the item or a full refresh is
 * flagged. The view model is never drawn; onItemClick reads it at tap time.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.GlideImageView;

/**
 * A selectable device row. The card click goes through ItemClickListener with id 1 back to
 * onItemClick below.
 */
public class DeviceRoomItemBinding2 extends DeviceLinearItemBinding implements app.ui.listener2.ItemClickListener.ItemClickCallback {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Three views are found by id and placed in slots 4 to 6; slots 0 to 3 hold the tagged
        // card, image, icon and name text.
        sViewsWithIds.put(R.id.cl_item, 4);
        sViewsWithIds.put(R.id.ll_dev_compose, 5);
        sViewsWithIds.put(R.id.tv_dev_room, 6);
    }
    /**
     * Created once in the constructor, and attached to the card only during a full refresh because
     * it depends on no variable.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback50;

    public DeviceRoomItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private DeviceRoomItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The card comes from slot 0, so the click listener set on it in executeBindings covers
        // the root view.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.cardview.widget.CardView) bindings[0]
                , (GlideImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                );
        this.icon.setTag(null);
        this.card.setTag(null);
        this.image.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // The listener is built before invalidateAll, so the first binding pass, which carries the
        // 0x4 bit, can attach it to the card.
        mCallback50 = new app.ui.listener2.ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public void setGroupModel(@Nullable app.home.model.DeviceManagerItem GroupModel) {
        this.groupModel = GroupModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setDeviceInfoModel(@Nullable app.home.viewmodel.DeviceManagerViewModel DeviceInfoModel) {
        this.deviceInfoModel = DeviceInfoModel;
        // The 0x2 bit matches neither the 0x5 nor the 0x4 mask, so this rebind changes no view;
        // the new model only takes effect at the next tap.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object deviceInfoItemIcon = null;
        int groupModelIsSelectIconColorPrimaryIconLineColor = 0;
        boolean deviceInfoItemItemTypeGreaterThan0 = false;
        app.home.model.DeviceManagerItem groupModel = this.groupModel;
        boolean groupModelIsSelect = false;
        app.home.model.DeviceListItem groupModelDeviceAndGroupItem = null;
        int deviceInfoItemItemType = 0;
        android.graphics.drawable.Drawable androidxAppCompatResourcesGetDrawableIconGetContextGroupModelIsSelectRDrawableIcCheckCircleBlack24dpRDrawableIcRadioButtonUncheckedBlack24dpResolvedDrawable0ResolvedDrawable1 = null;
        java.lang.String deviceInfoItemName = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null groupModel, isSelect stays false and the item stays null. The row
                // then shows the unchecked mark in LineColor, a null icon and name, and a false
                // type flag.
                if (groupModel != null) {
                    // read groupModel.deviceAndGroupItem
                    groupModelDeviceAndGroupItem = groupModel.deviceAndGroupItem;
                    // read groupModel.isSelect
                    groupModelIsSelect = groupModel.isSelect;
                }
            // These bits go only into the local copy and record which side of isSelect was taken,
            // as listed in the mapping below; mDirtyFlags is left untouched.
            if((dirtyFlags & 0x5L) != 0) {
                if(groupModelIsSelect) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                if (groupModelDeviceAndGroupItem != null) {
                    // read groupModel.deviceAndGroupItem.icon
                    deviceInfoItemIcon = groupModelDeviceAndGroupItem.getIcon();
                    // read groupModel.deviceAndGroupItem.itemType
                    deviceInfoItemItemType = groupModelDeviceAndGroupItem.getItemType();
                    // read groupModel.deviceAndGroupItem.name
                    deviceInfoItemName = groupModelDeviceAndGroupItem.getName();
                }


                // read AppCompatResources.getDrawable(icon.getContext(),groupModel.isSelect ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_radio_button_unchecked_black_24dp)
                androidxAppCompatResourcesGetDrawableIconGetContextGroupModelIsSelectRDrawableIcCheckCircleBlack24dpRDrawableIcRadioButtonUncheckedBlack24dpResolvedDrawable0ResolvedDrawable1 = androidx.appcompat.content.res.AppCompatResources.getDrawable(icon.getContext(), groupModelIsSelect ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_radio_button_unchecked_black_24dp);

                // read groupModel.isSelect ? R.color.colorPrimary : R.color.LineColor
                groupModelIsSelectIconColorPrimaryIconLineColor = getColorFromResource(icon, groupModelIsSelect ? R.color.colorPrimary : R.color.LineColor);

                // read groupModel.deviceAndGroupItem.itemType > 0
                deviceInfoItemItemTypeGreaterThan0 = deviceInfoItemItemType > 0;
        }
        // For example, isSelect true gives ic_check_circle_black_24dp tinted colorPrimary, and
        // false gives ic_radio_button_unchecked_black_24dp tinted LineColor. An itemType of 2
        // passes true to setNameText, while 0 or less passes false.
        if ((dirtyFlags & 0x5L) != 0) {
            this.icon.setImageDrawable(androidxAppCompatResourcesGetDrawableIconGetContextGroupModelIsSelectRDrawableIcCheckCircleBlack24dpRDrawableIcRadioButtonUncheckedBlack24dpResolvedDrawable0ResolvedDrawable1);
            app.binding.BindingAdapters.setIcon(this.image, deviceInfoItemIcon);
            app.binding.BindingAdapters.setNameText(this.nameText, deviceInfoItemName, deviceInfoItemItemTypeGreaterThan0);
            // setImageTintList exists only from API 21, so on older devices the drawable keeps its
            // own color.
            if (getBuildSdkInt() >= 21) {
            this.icon.setImageTintList(ColorStateList.valueOf(groupModelIsSelectIconColorPrimaryIconLineColor));
            }
        }
        // Only a full refresh sets the listener; changing either variable leaves the existing
        // listener in place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.card.setOnClickListener(mCallback50);
        }
    }
    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // Both fields are read at tap time, so a tap uses whichever models were set last, even if
        // no rebind has run since then.
        app.home.model.DeviceManagerItem groupModel = this.groupModel;
        boolean deviceInfoModelJavaLangObjectNull = false;
        app.home.viewmodel.DeviceManagerViewModel deviceInfoModel = this.deviceInfoModel;



        deviceInfoModelJavaLangObjectNull = (deviceInfoModel) != (null);
        // When there is no view model, or when groupModel is null, the tap does nothing.
        if (deviceInfoModelJavaLangObjectNull) {



            if (groupModel != null) {
                // read groupModel.isSelect
                boolean groupModelIsSelect = groupModel.isSelect;
                // read !groupModel.isSelect
                boolean groupModelIsSelectJavaLangObjectNull = !groupModelIsSelect;
                // read groupModel.deviceAndGroupItem
                app.home.model.DeviceListItem groupModelDeviceAndGroupItem = groupModel.deviceAndGroupItem;

                // Passes the opposite of the current state, so tapping a selected row asks for
                // deselection. This method leaves groupModel.isSelect as it is, and the mark
                // redraws only on a later rebind.
                deviceInfoModel.setItemSelected(groupModelDeviceAndGroupItem, groupModelIsSelectJavaLangObjectNull);
            }
        }
    }
    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): groupModel
        flag 1 (0x2L): deviceInfoModel
        flag 2 (0x4L): null
        flag 3 (0x8L): groupModel.isSelect is false
        flag 4 (0x10L): groupModel.isSelect is true
        flag 5 (0x20L): groupModel.isSelect is false
        flag 6 (0x40L): groupModel.isSelect is true
    flag mapping end*/
}
