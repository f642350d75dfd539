/*
 * Declares the skin frame image and three square skin radio buttons of the skin picker layout,
 * plus a ThemeStore slot that a generated subclass binds to them. The subclass resolves the views
 * and passes them to the constructor, which keeps the four that receive bound values.
 * setSkinViewModel is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.base.ThemeStore;
import welrerio.smartapp.base.customview.SquareImageView;
import welrerio.smartapp.base.customview.SquareRadioButton;

public abstract class SkinPickerLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivSkinFrame;

    @NonNull
    public final SquareRadioButton squareWhite;
    @NonNull
    public final SquareRadioButton squareBlack;
    @NonNull
    public final SquareRadioButton radioSkin;

    @Bindable
    public ThemeStore mSkinViewModel;

    public SkinPickerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fl, ImageView ivFrame, SquareImageView ivBlack, SquareImageView ivWhite, LinearLayout llSkin, SquareRadioButton squareWhite, SquareRadioButton squareBlack, SquareRadioButton radioSkin, RadioGroup rg, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        // The view passed as ivFrame is exposed as ivSkinFrame; the subclass writes the background
        // bitmap and alpha to it.
        this.ivSkinFrame = ivFrame;
        this.squareWhite = squareWhite;
        this.squareBlack = squareBlack;
        this.radioSkin = radioSkin;
    }

    public abstract void setSkinViewModel(@Nullable ThemeStore skinViewModel);
}
