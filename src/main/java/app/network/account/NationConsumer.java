package app.network.account;

import android.util.Log;

import wifi.util.GsonHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

import welrerio.smartapp.bak.testretrofit.models.NationDto;
import welrerio.smartapp.bak.testretrofit.zgretrofit.BaseResponse;

/**
 * Only logs the response status, headers and body; nothing is stored.
 */
public class NationConsumer implements Consumer<Response<BaseResponse<List<NationDto>>>> {

    public NationConsumer(ApiClient apiClient) {
    }

    @Override
    public void accept(Response<BaseResponse<List<NationDto>>> listResponse) {
        // Despite the labels, this logs the status message and the TLS handshake's string, not the
        // code or a header count.
        Log.v("TestRetrofit", "loadNation code:" + listResponse.message() + ", httpHeaderCount:" + listResponse.raw().handshake().toString());
        GsonHelper jsonHelper = GsonHelper.getInstance();
        Object body = listResponse.body();
        // A null body logs as an empty string instead of failing in serialization.
        Log.v("TestRetrofit", "loadNation accept:" + (body == null ? "" : jsonHelper.gson.toJson(body)));
    }

}
