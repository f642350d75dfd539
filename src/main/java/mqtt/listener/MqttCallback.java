/*
 * Request channel from clients to MqttManager: handleRequest takes one of the three TYPE codes and
 * a Bundle holding topics or a publish request under the matching key.
 */
package mqtt.listener;

import android.os.Bundle;

public interface MqttCallback {

    int TYPE_REQUEST_SUBJECT = 9;

    int TYPE_REQUEST_PUBLISH = 8;

    int TYPE_UNSUBSCRIBE = 11;

    String REQUEST_SUBJECT_TOPICS_KEY = "REQUEST_SUBJECT_TOPICS_KEY";

    String REQUEST_PUSBLISH_KEY = "REQUEST_PUSBLISH_KEY";

    String UNSUBJECT_KEY = "UNSUBJECT_KEY";

    void handleRequest(int type, Bundle data);
}
