package app.viewmodel.account;

import app.model.parcel.ParcelableText;

import f0.q.f0_2;
import f0.q.n;
import f0.q.v;

/**
 * Holds the lifecycle owner passed in; the two data fields start null.
 */
public class AccountViewModel extends f0_2 {
    public v<String> tokenData;

    public v<ParcelableText> userData;

    public n lifecycleOwner;

    public AccountViewModel(n lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Only stores the view model handed to it.
     */
    public static class Factory {
        public AccountViewModel viewModel;

        public Factory(AccountViewModel viewModel) {
            this.viewModel = viewModel;
        }
    }
}
