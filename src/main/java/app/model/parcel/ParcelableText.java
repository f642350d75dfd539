/*
 * Carries a single string through an Android Parcel: writeToParcel writes text, and CREATOR
 * rebuilds objects with the Parcel constructor, which reads it back.
 */
package app.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableText implements Parcelable {
    public String text;

    /**
     * Reads must follow the order writeToParcel writes; a null text written there comes back as
     * null.
     */
    public ParcelableText(Parcel parcel) {
        text = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(text);
    }

    /**
     * Parcel readers find this field by name, so it must stay public, static and called CREATOR.
     */
    public static final Creator<ParcelableText> CREATOR = new Creator<ParcelableText>() {

        @Override
        public ParcelableText createFromParcel(Parcel parcel) {
            return new ParcelableText(parcel);
        }

        @Override
        public ParcelableText[] newArray(int size) {
            return new ParcelableText[size];
        }
    };
}
