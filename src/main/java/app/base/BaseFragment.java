/*
 * Base fragment that keeps its host as a BaseActivity, reads the skin preference and the shared
 * ThemeStore in onCreate, and gets view models through the host's createViewModel2 with itself as
 * the lifecycle owner. Events from those models are therefore shown by the host activity, while
 * their observers follow this fragment's lifecycle.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.server.common.AppHelper;

import welrerio.smartapp.WelrerioApp;

public class BaseFragment extends Fragment {

    public BaseActivity parentActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host does not extend BaseActivity.
        parentActivity = (BaseActivity) getActivity();
        // Light is assumed when the preference has never been written.
        isLightSkin = AppHelper.getBoolean("skinIsLight", true);
        skinCache = WelrerioApp.instance.appHelper;
    }

    public boolean isLightSkin;
    public ThemeStore skinCache;

    public <T extends ViewModel> T getViewModel(Class<? extends ViewModel> cls) {
        return getViewModelWithFactory(cls, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()));
    }

    /**
     * Uses the fragment's own ViewModelStore, so the model lives with this fragment and is cleared
     * with it.
     */
    public <T extends ViewModel> T getViewModelWithFactory(Class<? extends ViewModel> cls, ViewModelProvider.Factory viewModelFactory) {
        return ((BaseActivity) requireActivity()).createViewModel2(cls, viewModelFactory, getViewModelStore(), true, this);
    }

    /**
     * Taking a store lets several fragments share one model, for example by passing the activity's
     * store.
     */
    public <T extends ViewModel> T getViewModelWithStoreFactory(Class<? extends ViewModel> cls, ViewModelStore viewModelStore, ViewModelProvider.Factory viewModelFactory) {
        return ((BaseActivity) requireActivity()).createViewModel2(cls, viewModelFactory, viewModelStore, true, this);
    }

    /**
     * Passing flag false fetches the model without binding its events, so it need not extend
     * EventViewModel.
     */
    public <T extends ViewModel> T getViewModelWithStore(Class<? extends ViewModel> cls, ViewModelStore viewModelStore, boolean flag) {
        ViewModelProvider.AndroidViewModelFactory androidViewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
        return ((BaseActivity) requireActivity()).createViewModel2(cls, androidViewModelFactory, viewModelStore, flag, this);
    }

    public <T extends ViewModel> T createViewModel(Class<T> cls) {
        return getViewModel(cls);
    }

    public <T extends ViewModel> T createViewModel(Class<T> cls, ViewModelProvider.Factory viewModelFactory) {
        return getViewModelWithFactory(cls, viewModelFactory);
    }

    public <T extends ViewModel> T createViewModel(Class<T> cls, ViewModelStore viewModelStore, ViewModelProvider.Factory viewModelFactory) {
        return getViewModelWithStoreFactory(cls, viewModelStore, viewModelFactory);
    }
}
