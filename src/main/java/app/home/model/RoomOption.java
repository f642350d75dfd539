/*
 * Carries one dropdown entry: its id, its display name, a visible flag that the dropdown uses to
 * show the check icon, and a default marker.
 */
package app.home.model;

public class RoomOption {
    public long id;
    public String name;
    public boolean visible;
    public boolean isDefault;

    public RoomOption(long id, String name, boolean visible, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.visible = visible;
        this.isDefault = isDefault;
    }

    public RoomOption() {
    }
}
