/*
 * Response body with only a server code string; callers read the public field directly because
 * there are no accessors.
 */
package welrerio.smarthomekit.http.dto;

import java.io.Serializable;

public class TestResponse implements Serializable {
    public String serverCode;
}
