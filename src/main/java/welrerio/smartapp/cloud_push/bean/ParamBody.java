/*
 * Carries msgCode, msgId and msgSrcId with a full constructor, getters and setters; @Keep stops
 * code shrinking from removing the class or its members.
 */
package welrerio.smartapp.cloud_push.bean;

import androidx.annotation.Keep;

@Keep
public class ParamBody {
    public String msgCode;

    /**
     * msgId is a long, so ids beyond the int range fit.
     */
    public long msgId;

    public String msgSrcId;

    public ParamBody(String msgCode, long msgId, String msgSrcId) {
        this.msgCode = msgCode;
        this.msgId = msgId;
        this.msgSrcId = msgSrcId;
    }

    public String getMsgCode() {
        return this.msgCode;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public String getMsgSrcId() {
        return this.msgSrcId;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }
}
