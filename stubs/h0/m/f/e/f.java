// Stand-in for the Telink BLE mesh SDK's notification record as it travels in the
// ACTION_NOTIFICATION broadcast (no registry serves that SDK): the opcode (a), the mesh address of
// the sending node (b) and the payload after the opcode (c), serialized under the names that the
// app's Flutter bridge reads (opcode, src, params).
package h0.m.f.e;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import meshlib.command.notify.parser.NotificationInfo;

public class f implements Parcelable {
    @SerializedName("opcode")
    public int a;
    @SerializedName("src")
    public int b;
    @SerializedName("params")
    public byte[] c;

    public f() {
    }

    protected f(Parcel in) {
        a = in.readInt();
        b = in.readInt();
        c = in.createByteArray();
    }

    /** The same notification as the parsers read it. */
    public NotificationInfo toNotificationInfo() {
        NotificationInfo info = new NotificationInfo();
        info.opcode = a;
        info.src = b;
        info.params = c;
        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeByteArray(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<f> CREATOR = new Creator<f>() {
        @Override
        public f createFromParcel(Parcel in) {
            return new f(in);
        }

        @Override
        public f[] newArray(int size) {
            return new f[size];
        }
    };
}
