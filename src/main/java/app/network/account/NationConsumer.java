package app.network.account;

import android.util.Log;

import app.util.json.JsonHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

import s0.b0;

import welrerio.smartapp.bak.testretrofit.models.NationDto;
import welrerio.smartapp.bak.testretrofit.zgretrofit.BaseResponse;

/**
 * Only logs the response status, headers and body; nothing is stored.
 */
public class NationConsumer implements Consumer<b0<BaseResponse<List<NationDto>>>> {

    public NationConsumer(ApiClient apiClient) {
    }

    @Override
    public void accept(b0<BaseResponse<List<NationDto>>> listResponse) {
        // Despite the label, this logs the header object's string, not a count.
        Log.v("TestRetrofit", "loadNation code:" + listResponse.a.d + ", httpHeaderCount:" + listResponse.a.f.toString());
        JsonHelper jsonHelper = JsonHelper.getInstance();
        Object body = listResponse.b;
        // A null body logs as an empty string instead of failing in serialization.
        Log.v("TestRetrofit", "loadNation accept:" + (body == null ? "" : jsonHelper.gson.h(body)));
    }

}
