/*
 * Pairs one CropRect area with the device locations assigned to it; the list starts empty.
 */
package app.control.model;

import java.util.ArrayList;

import welrerio.smartapp.device.control.bean.DeviceLocation;

public class ColorCell {
    public CropRect area;

    public ArrayList<DeviceLocation> locations = new ArrayList<>();

    public ColorCell(CropRect area) {
        this.area = area;
    }
}
