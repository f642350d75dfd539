/*
 * Plain holder for one role picker row: its display title, string value, selection flag and the
 * MemberRole it maps to.
 */
package app.family.member;

import welrerio.smartapp.family_manager.data.MemberRole;

public class RoleOption {
    public boolean selected;
    public MemberRole role;
    public String title;
    public String value;

    public RoleOption(String title, String value, boolean selected, MemberRole role) {
        this.title = title;
        this.value = value;
        this.selected = selected;
        this.role = role;
    }
}
