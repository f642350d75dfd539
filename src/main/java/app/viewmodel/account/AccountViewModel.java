/*
 * Holds account state for a screen, a token and a parcelable user as LiveData, with the lifecycle
 * owner it was built with; Factory only wraps an existing view model.
 */
package app.viewmodel.account;

import app.model.parcel.ParcelableText;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AccountViewModel extends ViewModel {
    /**
     * Not created here; null until assigned elsewhere.
     */
    public MutableLiveData<String> tokenData;

    public MutableLiveData<ParcelableText> userData;

    public LifecycleOwner lifecycleOwner;

    public AccountViewModel(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public static class Factory {
        public AccountViewModel viewModel;

        public Factory(AccountViewModel viewModel) {
            this.viewModel = viewModel;
        }
    }
}
