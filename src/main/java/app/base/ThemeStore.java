package app.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import app.server.common.AppHelper;

import f0.q.f0_2;
import f0.q.v;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;

/**
 * 共享外观
 **/
public class ThemeStore extends f0_2 {

    public v<Integer> skinColor = new v<>();
    public v<Bitmap> backgroundBitmap = new v<>();
    public v<Integer> backgroundAlpha = new v<>();
    public v<Bitmap> originBackgroundBitmap = new v<>();


    public ThemeStore() {
        // Initial values use l, which posts to the main thread, so they are not readable through
        // d() straight away when built off the main thread.
        skinColor.l(AppHelper.getIntPref("skin", WelrerioApp.instance.getResources().getColor(R.color.default_skin_color)));

        String backgroundMD5 = AppHelper.getStringPref("BACKGROUND_MD5", "");
        if (!TextUtils.isEmpty(backgroundMD5)) {
            Bitmap bitmap = AppHelper.loadPngBitmap(backgroundMD5, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            backgroundBitmap.l(bitmap);
        }

        // This null check only sees the saved bitmap when the constructor runs on a thread where
        // the posted value is already applied.
        if ((backgroundBitmap.d() == null)) {
            Bitmap bitmap = BitmapFactory.decodeResource(WelrerioApp.instance.getResources(), R.color.transparent);
            backgroundBitmap.l(bitmap);
        }
        backgroundAlpha.l(AppHelper.getIntPref("background_alpha", 200));

        String b = AppHelper.getStringPref("ORIGINBACKGROUND_MD5", "");
        if (!TextUtils.isEmpty(b)) {
            Bitmap bitmap = AppHelper.loadPngBitmap(b, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            originBackgroundBitmap.l(bitmap);
        }

        if ((originBackgroundBitmap.d() == null)) {
            Bitmap bitmap = BitmapFactory.decodeResource(WelrerioApp.instance.getResources(), R.color.transparent);
            originBackgroundBitmap.l(bitmap);
        }
    }

    /**
     * The value is saved so the next ThemeStore starts with it. The default is 200.
     */
    public void setBackgroundAlpha(int alpha) {
        backgroundAlpha.j(alpha);
        AppHelper.putInt("background_alpha", alpha);
    }

    public void saveBackground(final Bitmap bitmap, final Bitmap bitmap2) {
        if (bitmap != null && bitmap2 != null) {
            backgroundBitmap.j(bitmap);

            // Each bitmap is written twice: once under a fixed name and once under its MD5. The
            // MD5 name goes into preferences so the constructor can reload it.
            AppHelper.saveBitmap("TempBackground", bitmap, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

            String md5 = AppHelper.bitmapMd5(bitmap);

            AppHelper.saveBitmap(md5, bitmap, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            AppHelper.putString("BACKGROUND_MD5", md5);

            originBackgroundBitmap.j(bitmap2);

            AppHelper.saveBitmap("OriginBackground", bitmap2, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

            String originMD5 = AppHelper.bitmapMd5(bitmap2);

            AppHelper.saveBitmap(originMD5, bitmap2, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

            AppHelper.putString("ORIGINBACKGROUND_MD5", originMD5);

        }
    }

    public void setSkinColor(int color) {
        skinColor.j(color);
        AppHelper.putInt("skin", color);
    }


    public void clearBackground() {
        backgroundBitmap.l(null);
        originBackgroundBitmap.l(null);


        AppHelper.saveBitmap("null", null, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // The preference is set to the literal names written just above, not cleared. The
        // constructor will then try to load those names.
        AppHelper.putString("BACKGROUND_MD5", "null");


        AppHelper.saveBitmap("origin_null", null, WelrerioApp.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        AppHelper.putString("ORIGINBACKGROUND_MD5", "origin_null");


    }

}
