/*
 * Memberless marker annotation; with default retention, reflection cannot see it at runtime.
 */
package welrerio.smartapp.bak.annotation;

public @interface Perform {
}
