package welrerio.smarthomekit.user.sdk.bean;

/**
 * How an account is named when a verify code is sent or checked: by email address or by phone
 * number. getType() is the value sent as "codeType".
 */
public enum ValidateCodeType {
    EMAIL("EMAIL"),
    PHONE("PHONE");

    private final String type;

    ValidateCodeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
