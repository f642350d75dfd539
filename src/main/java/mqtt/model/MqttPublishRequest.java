/*
 * Parcelable publish request that travels in a Bundle under REQUEST_PUSBLISH_KEY and waits in
 * MqttManager's pending list while no service is bound.
 */
package mqtt.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;

/**
 * The generated constructor takes topic, qos, message in field order, as MqttPublisherHelper's
 * call with qos 0 shows.
 */
@AllArgsConstructor
public class MqttPublishRequest implements Parcelable {

    public String topic;
    public int qos;
    public String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as topic, qos, message, and the Parcel constructor must read them in
        // that same order.
        dest.writeString(this.topic);
        dest.writeInt(this.qos);
        dest.writeString(this.message);
    }

    public MqttPublishRequest(Parcel in) {
        this.topic = in.readString();
        this.qos = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<MqttPublishRequest> CREATOR = new Parcelable.Creator<MqttPublishRequest>() {
        @Override
        public MqttPublishRequest createFromParcel(Parcel source) {
            return new MqttPublishRequest(source);
        }

        @Override
        public MqttPublishRequest[] newArray(int size) {
            return new MqttPublishRequest[size];
        }
    };
}
