/*
 * An immutable holder for any value; a null value prints as "null".
 */
package app.json;

/** A value read from JSON. */
public class ParsedValue {
    private final Object value;

    public ParsedValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
