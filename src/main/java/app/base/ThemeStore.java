/*
 * Appearance state shared by the screens: a skin colour, a background bitmap, its original version
 * and the background alpha, each held in LiveData so observing views update when it changes. The
 * constructor loads all four from preferences, reading each bitmap as a PNG file in the external
 * pictures folder, named after the MD5 stored in preferences. Setters post the new value and write
 * it back at once. SkinColor.setColor is the exception: its value is kept only when applyTheme is
 * called.
 */
package app.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.server.common.AppHelper;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;

/**
 * 共享外观
 **/
public class ThemeStore extends ViewModel {

    /**
     * The chosen skin colour; a colour set here shows at once and is kept by {@link #applyTheme}.
     */
    public static class SkinColor extends MutableLiveData<Integer> {
        public void setColor(int color) {
            setValue(color);
        }
    }

    public SkinColor skinColor = new SkinColor();
    /**
     * Same object as skinColor, so setting either one changes the value both return.
     */
    public SkinColor themeColor = skinColor;
    public MutableLiveData<Bitmap> backgroundBitmap = new MutableLiveData<>();
    public MutableLiveData<Integer> backgroundAlpha = new MutableLiveData<>();
    public MutableLiveData<Bitmap> originBackgroundBitmap = new MutableLiveData<>();


    public ThemeStore() {
        // Uses setValue, so the store must be built on the main thread.
        skinColor.setValue(AppHelper.getIntPref("skin", WelrerioApp.instance.getResources().getColor(R.color.default_skin_color)));

        String backgroundMD5 = AppHelper.getStringPref("BACKGROUND_MD5", "");
        if (!TextUtils.isEmpty(backgroundMD5)) {
            Bitmap bitmap = AppHelper.loadPngBitmap(backgroundMD5, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            backgroundBitmap.setValue(bitmap);
        }

        // Without a saved name, or when loading returns null, the bitmap falls back to a decode of
        // the transparent colour resource.
        if ((backgroundBitmap.getValue() == null)) {
            Bitmap bitmap = BitmapFactory.decodeResource(WelrerioApp.instance.getResources(), R.color.transparent);
            backgroundBitmap.setValue(bitmap);
        }
        // Alpha defaults to 200 when it has never been saved.
        backgroundAlpha.setValue(AppHelper.getIntPref("background_alpha", 200));

        String b = AppHelper.getStringPref("ORIGINBACKGROUND_MD5", "");
        if (!TextUtils.isEmpty(b)) {
            Bitmap bitmap = AppHelper.loadPngBitmap(b, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            originBackgroundBitmap.setValue(bitmap);
        }

        if ((originBackgroundBitmap.getValue() == null)) {
            Bitmap bitmap = BitmapFactory.decodeResource(WelrerioApp.instance.getResources(), R.color.transparent);
            originBackgroundBitmap.setValue(bitmap);
        }
    }

    public void setBackgroundAlpha(int alpha) {
        // postValue may be called from any thread. Observers see the value on a later main-thread
        // pass, while the preference is written at once.
        backgroundAlpha.postValue(alpha);
        AppHelper.putInt("background_alpha", alpha);
    }

    /**
     * Does nothing unless both bitmaps are given. Each one is saved twice, under a fixed name and
     * under its MD5, and only the MD5 goes to preferences, so the constructor reloads the MD5
     * copy.
     */
    public void saveBackground(final Bitmap bitmap, final Bitmap bitmap2) {
        if (bitmap != null && bitmap2 != null) {
            backgroundBitmap.postValue(bitmap);

            AppHelper.saveBitmap("TempBackground", bitmap, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

            String md5 = AppHelper.bitmapMd5(bitmap);

            AppHelper.saveBitmap(md5, bitmap, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            AppHelper.putString("BACKGROUND_MD5", md5);

            originBackgroundBitmap.postValue(bitmap2);

            AppHelper.saveBitmap("OriginBackground", bitmap2, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

            String originMD5 = AppHelper.bitmapMd5(bitmap2);

            AppHelper.saveBitmap(originMD5, bitmap2, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

            AppHelper.putString("ORIGINBACKGROUND_MD5", originMD5);

        }
    }

    /**
     * Keeps the colour now shown, so the next ThemeStore starts with it.
     */
    public void applyTheme() {
        AppHelper.putInt("skin", themeColor.getValue());
    }

    public void saveColor(int color) {
        setSkinColor(color);
    }

    public void saveBlur(int alpha) {
        setBackgroundAlpha(alpha);
    }

    public void setSkinColor(int color) {
        skinColor.postValue(color);
        AppHelper.putInt("skin", color);
    }


    /**
     * Uses setValue, so it must run on the main thread. The stored names become "null" and
     * "origin_null". On the next start the constructor tries to load files under those names and
     * falls back to the transparent bitmap if nothing loads.
     */
    public void clearBackground() {
        backgroundBitmap.setValue(null);
        originBackgroundBitmap.setValue(null);


        AppHelper.saveBitmap("null", null, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        AppHelper.putString("BACKGROUND_MD5", "null");


        AppHelper.saveBitmap("origin_null", null, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        AppHelper.putString("ORIGINBACKGROUND_MD5", "origin_null");


    }

}
