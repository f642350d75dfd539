/*
 * Names three member roles, each holding the uppercase text that getValue returns for comparison
 * with role strings.
 */
package welrerio.smartapp.family_manager.data;

public enum MemberRole {
    Owner("OWNER"),
    Manager("MANAGER"),
    Normal("NORMAL");

    public String role;

    MemberRole(String role) {
        this.role = role;
    }

    public String getValue() {
        return role;
    }
}
