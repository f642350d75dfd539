/*
 * Declares the view references and the bindable ThemeStore detail for a device detail layout.
 * setDetail is left to a concrete subclass, which passes its mapped views to the constructor to be
 * stored in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.base.ThemeStore;
import welrerio.smartapp.base.ui.GlideImageView;

public abstract class DeviceDetailBinding extends ViewDataBinding {
    @Bindable
    public ThemeStore mDetail;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout iconLayout;
    @NonNull
    public final GlideImageView image;
    @NonNull
    public final LinearLayout nameLayout;
    @NonNull
    public final LinearLayout statusLayout;

    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final LinearLayout noteLayout;
    @NonNull
    public final LinearLayout historyLayout;
    @NonNull
    public final TextView summaryText;



    /**
     * Many parameters share the LinearLayout type, so a caller that swaps two of them still
     * compiles; the order must match the subclass's mapping. informationLayout, not information,
     * becomes infoLayout, and actionsLayout, not actions, becomes actionLayout.
     */
    public DeviceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , LinearLayout iconLayout
        , GlideImageView image
        , LinearLayout nameLayout
        , LinearLayout statusLayout
        , LinearLayout informationLayout
        , LinearLayout actionsLayout
        , LinearLayout header
        , LinearLayout footer
        , LinearLayout actions
        , LinearLayout information
        , LinearLayout notes
        , LinearLayout appsInfo
        , LinearLayout history
        , TextView summaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.iconLayout = iconLayout;
        this.image = image;
        this.nameLayout = nameLayout;
        this.statusLayout = statusLayout;
        this.infoLayout = informationLayout;
        this.actionLayout = actionsLayout;
        this.headerLayout = header;
        this.footerLayout = footer;
        this.noteLayout = notes;
        this.historyLayout = history;
        this.summaryText = summaryText;
    }

    public abstract void setDetail(@Nullable ThemeStore detail);

}
