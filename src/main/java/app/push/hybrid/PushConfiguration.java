/*
 * Mutable holder for the push region and four per-channel enable flags. A new instance starts in
 * the China region with every channel off.
 */
package app.push.hybrid;

import com.xiaomi.push.service.module.PushChannelRegion;

public class PushConfiguration
{
    public PushChannelRegion region;
    public boolean openHmsPush;
    public boolean openFcmPush;
    public boolean openCosPush;
    public boolean openFtosPush;
    
    public PushConfiguration() {
        this.region = PushChannelRegion.China;
        this.openHmsPush = false;
        this.openFcmPush = false;
        this.openCosPush = false;
        this.openFtosPush = false;
    }
    
    @Override
    public String toString() {
        String s;
        // A null region prints as "null". A default instance prints
        // PushConfiguration{Region:China,mOpenHmsPush:false,mOpenFCMPush:false,mOpenCOSPush:false,mOpenFTOSPush:false}.
        if (this.region == null) {
            s = "null";
        }
        else {
            s = this.region.name();
        }
        return new StringBuffer("PushConfiguration{").append("Region:").append(s).append(",mOpenHmsPush:" + this.openHmsPush).append(",mOpenFCMPush:" + this.openFcmPush).append(",mOpenCOSPush:" + this.openCosPush).append(",mOpenFTOSPush:" + this.openFtosPush).append('}').toString();
    }
}
