// Stand-in for the Telink BLE mesh SDK's device info as the ACTION_STATUS_CHANGED broadcast carries
// it (no registry serves that SDK): the light's MAC and mesh address and the connection status (g:
// 0 connecting, 1 connected, 3 logged in, 4 login failed or link lost).
package h0.m.f.e;

import android.os.Parcel;
import android.os.Parcelable;

public class d_2 implements Parcelable {
    public String macAddress;
    public int meshAddress;
    public int g;

    public d_2() {
    }

    protected d_2(Parcel in) {
        macAddress = in.readString();
        meshAddress = in.readInt();
        g = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macAddress);
        dest.writeInt(meshAddress);
        dest.writeInt(g);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2(in);
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };
}
