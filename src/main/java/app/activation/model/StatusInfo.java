/*
 * A success flag with a message; the empty constructor leaves false and null.
 */
package app.activation.model;

public class StatusInfo {
    public boolean success;
    public String message;

    public StatusInfo(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public StatusInfo() {

    }
}
