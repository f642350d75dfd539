package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.server.common.AppHelper;

import f0.q.f0_2;
import f0.q.h0_2;
import f0.q.i0_2;

import welrerio.smartapp.WelrerioApp;

public class BaseFragment extends Fragment {

    public BaseActivity parentActivity = null;

    @Override
    public void Q(Bundle savedInstanceState) {
        super.Q(savedInstanceState);
        // Assumes the host activity is a BaseActivity, or this cast throws.
        parentActivity = (BaseActivity) n();
        isLightSkin = AppHelper.getBoolean("skinIsLight", true);
        skinCache = WelrerioApp.instance.themeStore;
    }

    public boolean isLightSkin;
    public ThemeStore skinCache;

    public <T extends f0_2> T getViewModel(Class<? extends f0_2> cls) {
        return getViewModelWithFactory(cls, h0_2.a.b(w0().getApplication()));
    }

    public <T extends f0_2> T getViewModelWithFactory(Class<? extends f0_2> cls, h0_2.b viewModelFactory) {
        // The fragment's own store and lifecycle scope the model, while the activity handles its
        // events.
        return ((BaseActivity) w0()).createViewModel2(cls, viewModelFactory, g(), true, this);
    }

    public <T extends f0_2> T getViewModelWithStoreFactory(Class<? extends f0_2> cls, i0_2 viewModelStore, h0_2.b viewModelFactory) {
        return ((BaseActivity) w0()).createViewModel2(cls, viewModelFactory, viewModelStore, true, this);
    }

    /**
     * Uses the supplied store, for example the activity's, to share a model between screens.
     */
    public <T extends f0_2> T getViewModelWithStore(Class<? extends f0_2> cls, i0_2 viewModelStore, boolean flag) {
        h0_2.a androidViewModelFactory = h0_2.a.b(w0().getApplication());
        return ((BaseActivity) w0()).createViewModel2(cls, androidViewModelFactory, viewModelStore, flag, this);
    }
}
