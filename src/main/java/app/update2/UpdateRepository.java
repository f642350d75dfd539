/*
 * Performs a blocking update check: it calls checkUpdateNew with the signed common parameters,
 * waits for the first reply and unwraps it through ResultData.
 */
package app.update2;

import app.update.service.SplashService;

import welrerio.smarthomekit.http.dto.common.CheckUpdateResponse;
import welrerio.smarthomekit.http.welrerio.response.BaseResponse;
import welrerio.smarthomekit.http.welrerio.response.ResultData;

public class UpdateRepository {
    /**
     * Not volatile; UpdateChecker assigns and reads this field only inside a lock on
     * UpdateRepository.class.
     */
    public static UpdateRepository instance;
    public SplashService service;

    public UpdateRepository(SplashService splashService) {
        this.service = splashService;
    }

    public CheckUpdateResponse checkUpdate() {
        SplashService splashService = this.service;
        BaseResponse<CheckUpdateResponse> response = (BaseResponse) splashService.api.checkUpdateNew(splashService.getCommonParams()).blockingFirst();
        return new ResultData<CheckUpdateResponse>().apply(response);
    }
}
