/*
 * Request body with only a server code string; callers set the public field directly because there
 * are no accessors.
 */
package welrerio.smarthomekit.http.dto;

import java.io.Serializable;

public class TestRequest implements Serializable {
    public String serverCode;
}
