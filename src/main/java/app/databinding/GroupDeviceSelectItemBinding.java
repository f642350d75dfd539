/*
 * Binds a device or group row in a selection list and toggles its selection when the card is
 * clicked. setGroupInfo and setDeviceInfo store their model and set dirty bits 0x1 and 0x2, and
 * invalidateAll sets 0x4. executeBindings reads the group item to fill the icon and name and picks
 * a check or empty-radio arrow icon, tinted by selection. A card click reaches onItemClick through
 * an ItemClickListener and asks the view model to flip the item's selection; the row redraws only
 * when setGroupInfo or invalidateAll runs again.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.home.model.DeviceListItem;
import app.home.model.DeviceManagerItem;
import app.home.viewmodel.DeviceManagerViewModel;
import app.ui.listener2.ItemClickListener;
import welrerio.smartapp.R;

public class GroupDeviceSelectItemBinding extends ItemDeviceManagerBinding implements ItemClickListener.ItemClickCallback {


    /**
     * Every bit set at creation; the constructor's invalidateAll replaces it with 0x4.
     */
    public long mDirtyFlags = -1;

    @NonNull
    public final CardView cardView;
    /**
     * Created once in the constructor and attached to the card only on a full rebind.
     */
    @Nullable
    public final View.OnClickListener onClickListener;

    public GroupDeviceSelectItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The id map is null because all four views are found through binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private GroupDeviceSelectItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1],
                (ImageView) bindings[3], (TextView) bindings[2]);
        this.iconView.setTag(null);
        this.arrowIcon.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.nameText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The listener calls back onItemClick on this binding with id 1 whenever the card is
        // clicked.
        onClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setGroupInfo(@Nullable DeviceManagerItem GroupInfo) {
        this.groupInfo = GroupInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setDeviceInfo(@Nullable DeviceManagerViewModel DeviceInfo) {
        this.deviceInfo = DeviceInfo;
        synchronized(this) {
            // Bit 0x2 is in neither mask tested by executeBindings, so a new view model changes no
            // view; it is read only when the row is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int id, View view) {
        DeviceManagerItem groupInfo = this.groupInfo;
        DeviceManagerViewModel deviceInfo = this.deviceInfo;
        boolean javaLangObjectNullDeviceInfoJavaLangObjectNullGroupInfo = false;
        boolean javaLangObjectNullDeviceInfoJavaLangObjectNullGroupInfo_1 = false;

        javaLangObjectNullDeviceInfoJavaLangObjectNullGroupInfo = (deviceInfo) != (null);
        javaLangObjectNullDeviceInfoJavaLangObjectNullGroupInfo_1 = (groupInfo) != (null);


        // Both models must be present; a click with either one missing does nothing.
        javaLangObjectNullDeviceInfoJavaLangObjectNullGroupInfo = javaLangObjectNullDeviceInfoJavaLangObjectNullGroupInfo && javaLangObjectNullDeviceInfoJavaLangObjectNullGroupInfo_1;

        if (javaLangObjectNullDeviceInfoJavaLangObjectNullGroupInfo) {
            // Passes the inverse of the current selection, so a selected row asks for false and an
            // unselected row for true.
            deviceInfo.setItemSelected(groupInfo.getDeviceAndGroupItem(), !groupInfo.isSelect());
        }
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int groupInfoIsSelectArrowIconAndroidColorLineColorMeshLiteBaseColorPrimaryArrowIconAndroidColorLineColorMeshLiteBaseColorPrimary = 0;
        DeviceManagerItem groupInfo = this.groupInfo;
        int groupInfoDeviceAndGroupItemCount = 0;
        boolean groupInfoIsSelect = false;
        java.lang.String groupInfoDeviceAndGroupItemName = null;
        Drawable groupInfoIsSelectArrowIconAndroidColorLineColorMeshLiteBaseColorPrimaryGroupInfoIsSelectArrowIconGetContextAndroidRDrawableIcCheckCircleBlack24dpArrowIconGetContextAndroidRDrawableIcRadioButtonUnchecked24dp = null;
        boolean groupInfoDeviceAndGroupItemCount2 = false;
        DeviceListItem groupInfoDeviceAndGroupItem = null;
        java.lang.Object groupInfoDeviceAndGroupItemIcon = null;

        // Mask 0x5 matches a group info change or a full invalidation.
        if ((dirtyFlags & 0x5L) != 0) {



            // With null group info, isSelect stays false and the icon and name stay null, so the
            // row shows as unselected with no name.
            if (groupInfo != null) {
                groupInfoDeviceAndGroupItem = groupInfo.getDeviceAndGroupItem();
                groupInfoIsSelect = groupInfo.isSelect();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (groupInfoIsSelect) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
            if (groupInfoDeviceAndGroupItem != null) {
                groupInfoDeviceAndGroupItemIcon = groupInfoDeviceAndGroupItem.getIcon();
                groupInfoDeviceAndGroupItemName = groupInfoDeviceAndGroupItem.getName();
                groupInfoDeviceAndGroupItemCount = groupInfoDeviceAndGroupItem.getItemType();
            }



            // Selected rows tint the arrow with colorPrimary; unselected rows use LineColor.
            if (groupInfoIsSelect) {

                groupInfoIsSelectArrowIconAndroidColorLineColorMeshLiteBaseColorPrimaryArrowIconAndroidColorLineColorMeshLiteBaseColorPrimary = ViewDataBinding.getColorFromResource(this.arrowIcon, R.color.colorPrimary);
            } else {

                groupInfoIsSelectArrowIconAndroidColorLineColorMeshLiteBaseColorPrimaryArrowIconAndroidColorLineColorMeshLiteBaseColorPrimary = ViewDataBinding.getColorFromResource(this.arrowIcon, R.color.LineColor);
            }



            // Selected shows the check-circle drawable, unselected the empty radio-button
            // drawable.
            if (groupInfoIsSelect) {

                groupInfoIsSelectArrowIconAndroidColorLineColorMeshLiteBaseColorPrimaryGroupInfoIsSelectArrowIconGetContextAndroidRDrawableIcCheckCircleBlack24dpArrowIconGetContextAndroidRDrawableIcRadioButtonUnchecked24dp = AppCompatResources.getDrawable(this.arrowIcon.getContext(), R.drawable.ic_check_circle_black_24dp);
            } else {

                groupInfoIsSelectArrowIconAndroidColorLineColorMeshLiteBaseColorPrimaryGroupInfoIsSelectArrowIconGetContextAndroidRDrawableIcCheckCircleBlack24dpArrowIconGetContextAndroidRDrawableIcRadioButtonUnchecked24dp = AppCompatResources.getDrawable(this.arrowIcon.getContext(), R.drawable.ic_radio_button_unchecked_black_24dp);
            }

            // setNameText gets true only for a positive item type; for example type 0 gives false.
            groupInfoDeviceAndGroupItemCount2 = (groupInfoDeviceAndGroupItemCount) > (0);



        }
        // Only invalidateAll's bit attaches the listener, so it is set once after construction and
        // not on each model change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cardView.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.setIcon(this.iconView, groupInfoDeviceAndGroupItemIcon);
            this.arrowIcon.setImageDrawable(groupInfoIsSelectArrowIconAndroidColorLineColorMeshLiteBaseColorPrimaryGroupInfoIsSelectArrowIconGetContextAndroidRDrawableIcCheckCircleBlack24dpArrowIconGetContextAndroidRDrawableIcRadioButtonUnchecked24dp);
            BindingAdapters.setNameText(this.nameText, groupInfoDeviceAndGroupItemName, groupInfoDeviceAndGroupItemCount2);
            // setImageTintList exists from API 21; on older builds the arrow keeps its drawable
            // untinted.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.arrowIcon.setImageTintList(ColorStateList.valueOf(groupInfoIsSelectArrowIconAndroidColorLineColorMeshLiteBaseColorPrimaryArrowIconAndroidColorLineColorMeshLiteBaseColorPrimary));
            }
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
                // 0x4 passes both the 0x4 and 0x5 masks, so a full rebind sets the listener and
                // every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // With an observed-field count of 0 there is nothing to observe, so every change is
            // ignored.
            default:
                return false;
        }
    }
}
