/*
 * Concrete type CREATOR returns; it passes the parcel to DiscoveredDevice's reading constructor.
 */
package app.activation.model;

import android.os.Parcel;

public class ParcelableDevice extends DiscoveredDevice {

    public ParcelableDevice(Parcel in) {
        super(in);
    }

}
