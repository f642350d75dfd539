/*
 * Declares an empty class with no fields or methods.
 */
package app.colorful.dialog;

public class Placeholder {
}
