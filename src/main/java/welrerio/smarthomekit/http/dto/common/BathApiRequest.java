/*
 * Builds a batch request for one home. The Builder collects API name and integer version pairs
 * through addApi, plus a home id, then bulid passes itself to the request constructor. The request
 * copies both values from the builder.
 */
package welrerio.smarthomekit.http.dto.common;

import java.util.ArrayList;
import java.util.List;

import welrerio.smarthomekit.http.dto.BathRequestParameter;

public class BathApiRequest
{
    public long homeId;
    public List<BathRequestParameter> apis;

    public BathApiRequest(Builder builder)
    {
       // The request keeps the builder's list object itself, so entries added to the builder after
       // bulid also show up in this request.
       this.apis = builder.apis;
       this.homeId = builder.homeId;
    }

    public static class Builder
    {
        public List<BathRequestParameter> apis = new ArrayList<>();
        /**
         * A primitive long, so it stays 0 if setHomeId is never called before bulid.
         */
        public long homeId;
        public Builder()
        {
        }
        /**
         * Returns the builder so calls can be chained, for example new Builder().addApi("x",
         * 1).setHomeId(5).bulid().
         */
        public Builder addApi(String api, int version)
        {
            apis.add(new BathRequestParameter(api, version));
            return this;
        }
        public  BathApiRequest bulid()
        {
            return new  BathApiRequest(this);
        }

        public Builder setHomeId(long homeId) {
            this.homeId = homeId;
            return this;
        }
    }

}
