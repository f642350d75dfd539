/*
 * Wraps a single token string in a public field that has no accessors.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class TokenResponse implements Serializable {
  public String token;
}
