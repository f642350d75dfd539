package app.json;

/** Makes the parsed value for a number. */
public interface ValueFactory {
    ParsedValue create(long number);
}
