/*
 * Groups a push's type, title and summary with its ParamBody. The fields are public and set in the
 * constructor, with getters but no setters. @Keep keeps the class through code shrinking.
 */
package welrerio.smartapp.cloud_push.bean;

import androidx.annotation.Keep;

@Keep
public class PushMessage {
    public String type;
    public String title;
    public String summary;
    public ParamBody paramBody;

    public PushMessage(String type, String title, String summary, ParamBody paramBody) {
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.paramBody = paramBody;
    }

    public ParamBody getParamBody() {
        return this.paramBody;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }
}
