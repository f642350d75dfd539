/*
 * Parcelable topic and message pair that MqttManager reads from the event Bundle under
 * ON_RECEIVE_KEY and hands to each client's onMessage.
 */
package mqtt.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MqttTopicMessage implements Parcelable {

    public String topic;
    public String message;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, topic then message, must match the reads in the Parcel constructor, or
        // the two strings swap.
        dest.writeString(this.topic);
        dest.writeString(this.message);
    }

    public MqttTopicMessage(Parcel in) {
        this.topic = in.readString();
        this.message = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MqttTopicMessage> CREATOR = new Parcelable.Creator<MqttTopicMessage>() {
        @Override
        public MqttTopicMessage createFromParcel(Parcel source) {
            return new MqttTopicMessage(source);
        }

        @Override
        public MqttTopicMessage[] newArray(int size) {
            return new MqttTopicMessage[size];
        }
    };
}
