package welrerio.smartapp.cloud_push.bean;

/**
 * The extra parameters of a push notification: the message type and its JSON body.
 */
public class PushExtraParam {
    private String type;
    private String body;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
