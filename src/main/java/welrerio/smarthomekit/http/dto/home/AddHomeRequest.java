package welrerio.smarthomekit.http.dto.home;

import java.util.List;

/**
 * Request body for adding a home with the names of its first rooms. The values are stored as
 * passed.
 */
public class AddHomeRequest {
    public String name;
    public List<String> rooms;

    public AddHomeRequest(String name, List<String> rooms) {
        this.name = name;
        this.rooms = rooms;
    }
}
