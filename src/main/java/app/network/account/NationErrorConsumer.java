/*
 * Logs the localized message of any error from the loadNation stream, without mapping it to an
 * error code.
 */
package app.network.account;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class NationErrorConsumer implements Consumer<Throwable> {

    public NationErrorConsumer(ApiClient apiClient) {
    }

    @Override
    public void accept(Throwable throwable) {
        Log.v("TestRetrofit", "loadNation error:" + throwable.getLocalizedMessage());
    }
}
