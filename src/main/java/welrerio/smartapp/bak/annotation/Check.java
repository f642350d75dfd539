/*
 * Runtime-retained annotation with a required string, so reflection can read it.
 */
package welrerio.smartapp.bak.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Check {
    String value();
}
