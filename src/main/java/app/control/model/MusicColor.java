/*
 * Holds an RGB colour with a separate brightness. Equality and hashing use all four values, and
 * the colour travels through a Parcel in the order red, green, blue, brightness.
 */
package app.control.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class MusicColor implements Parcelable {
    public int red;
    public int green;
    public int blue;
    public int brightness;

    public MusicColor() {
    }

    /**
     * Brightness stays 0 here.
     */
    public MusicColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Brightness does not enter the result; Color.rgb gives an opaque colour, so each channel is
     * expected to be in 0 to 255.
     */
    public int toColor() {
        return Color.rgb(red, green, blue);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof MusicColor) {
            MusicColor other = (MusicColor) obj;
            return red == other.red && blue == other.blue &&
                    green == other.green && brightness == other.brightness;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields that equals compares, so equal colours hash alike.
        int result = red;
        result = 31 * result + green;
        result = 31 * result + blue;
        result = 31 * result + brightness;
        return result;
    }


    /**
     * Reads the fields in the exact order that writeToParcel writes them, so a change on one side
     * needs the same change on the other.
     */
    public MusicColor(Parcel in) {
        red = in.readInt();
        green = in.readInt();
        blue = in.readInt();
        brightness = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicColor> CREATOR = new Creator<MusicColor>() {
        @Override
        public MusicColor createFromParcel(Parcel in) {
            return new MusicColor(in);
        }

        @Override
        public MusicColor[] newArray(int size) {
            return new MusicColor[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(red);
        out.writeInt(green);
        out.writeInt(blue);
        out.writeInt(brightness);
    }
}
