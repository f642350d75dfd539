/*
 * Holds a server code and a username as a data object; both fields are public, so the accessors
 * and direct field access read and write the same two values.
 */
package welrerio.smarthomekit.http.dto.user;

public class TemporaryUserUpdateResponse {

    public String serverCode;
    public String username;

    public String getServerCode() {
        return serverCode;
    }

    public String getUsername() {
        return username;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
