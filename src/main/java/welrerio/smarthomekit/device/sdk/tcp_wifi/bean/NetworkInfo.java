/*
 * Carries the network details a device reports (MAC, MACID, MID and IP) together with two int
 * status codes, and turns those codes into readable messages. getCloudErrorMessage looks up
 * WANcode in CloudError, and getRouterErrorMessage looks up LANcode in RouterError, each by a
 * linear scan over the enum's values. A code with no matching entry, including the default 0,
 * yields null rather than an exception. Every field is public and is also reachable through a
 * getter and a setter.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.bean;

import androidx.annotation.Keep;

import app.util.text.TextHelper;

@Keep
public class NetworkInfo {
    public String MAC;
    public String MACID;
    public String MID;
    public String ip;
    /**
     * Matched against RouterError codes 1 to 16 by getRouterErrorMessage.
     */
    public int LANcode;
    /**
     * Matched against CloudError codes 1 to 3 by getCloudErrorMessage.
     */
    public int WANcode;

    /**
     * Lookup table for WANcode: each constant pairs a code with a message that repeats that code
     * in its own text.
     */
    public enum CloudError {
        ERROR_CODE1(1, "ErrorCode:1 It means that the remote is not configured"),
        ERROR_CODE2(2, "ErrorCode:2 The remote connection failed"),
        ERROR_CODE3(3, "ErrorCode:3 On behalf of DNS resolution failure");
        
        public int errorCode;
        public String errorMessage;

        CloudError(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        /**
         * The int argument is ignored; the result is this constant's own message whatever is
         * passed.
         */
        public String getErrorMessage(int i) {
            return this.errorMessage;
        }
    }

    /**
     * Lookup table for LANcode, with codes running 1 to 16 in declaration order and no gaps.
     */
    public enum RouterError {
        ERROR_CODE1(1, "ErrorCode:1 Send verification frame allocation failed"),
        ERROR_CODE2(2, "ErrorCode:2 Verification failed"),
        ERROR_CODE3(3, "ErrorCode:3 Authentication response but authentication algorithm failed"),
        ERROR_CODE4(4, "ErrorCode:4 Failed to send associated frame allocation"),
        ERROR_CODE5(5, "ErrorCode:5 Association error"),
        ERROR_CODE6(6, "ErrorCode:6 AP cancels verification, but the status is wrong"),
        ERROR_CODE7(7, "ErrorCode:7 Verification is cancelled by AP when connecting"),
        ERROR_CODE8(8, "ErrorCode:8 The password is wrong, the four-way handshake timed out"),
        ERROR_CODE9(9, "ErrorCode:9 The password is wrong, and the transmission of the cancel verification frame fails."),
        ERROR_CODE10(10, "ErrorCode:10 The password is wrong, and the sending and canceling verification frame distribution fails"),
        ERROR_CODE11(11, "ErrorCode:11 Transmission of authorization or associated frame failed"),
        ERROR_CODE12(12, "ErrorCode:12 SSID error, the bssid and channel cannot be scanned"),
        ERROR_CODE13(13, "ErrorCode:13 Failed to create channel context when joining the network"),
        ERROR_CODE14(14, "ErrorCode:14 Failed to join the network"),
        ERROR_CODE15(15, "ErrorCode:15 Failed to join sta mode"),
        ERROR_CODE16(16, "ErrorCode:16 Beacon lost");
        
        public int errorCode;
        public String errorMessage;

        RouterError(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        /**
         * As in CloudError, the argument is ignored and this constant's message is returned.
         */
        public String getErrorMessage(int i) {
            return this.errorMessage;
        }
    }

    /**
     * Returns the first constant, in declaration order, whose code equals WANcode. For example,
     * WANcode 2 gives ERROR_CODE2's message, while 0 or 4 match nothing and return null, so
     * callers must handle null.
     */
    public String getCloudErrorMessage() {
        for (CloudError cloudError : CloudError.values()) {
            if (cloudError.errorCode == this.WANcode) {
                return cloudError.errorMessage;
            }
        }
        return null;
    }

    public String getIp() {
        return this.ip;
    }

    public int getLANcode() {
        return this.LANcode;
    }

    public String getMAC() {
        return this.MAC;
    }

    public String getMACID() {
        return this.MACID;
    }

    public String getMID() {
        return this.MID;
    }

    /**
     * Same scan as getCloudErrorMessage but over RouterError with LANcode: LANcode 12 gives
     * ERROR_CODE12's message, and 0 or 17 give null.
     */
    public String getRouterErrorMessage() {
        for (RouterError routerError : RouterError.values()) {
            if (routerError.errorCode == this.LANcode) {
                return routerError.errorMessage;
            }
        }
        return null;
    }

    public int getWANcode() {
        return this.WANcode;
    }

    public void setIp(String value) {
        this.ip = value;
    }

    public void setLANcode(int value) {
        this.LANcode = value;
    }

    public void setMAC(String value) {
        this.MAC = value;
    }

    public void setMACID(String value) {
        this.MACID = value;
    }

    public void setMID(String value) {
        this.MID = value;
    }

    public void setWANcode(int value) {
        this.WANcode = value;
    }

    @Override
    public String toString() {
        // LANcode and WANcode are printed inside single quotes like the string fields even though
        // they are ints; a null string field prints as the text null.
        StringBuilder sb = TextHelper.newBuilder("NetworkInfo{MAC='");
        sb.append(this.MAC).append('\'').append(", ip='");
        sb.append(this.ip).append('\'').append(", MID='");
        sb.append(this.MID).append('\'').append(", MACID='");
        sb.append(this.MACID).append('\'').append(", LANcode='");
        sb.append(this.LANcode);
        sb.append('\'');
        sb.append(", WANcode='");
        sb.append(this.WANcode);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
