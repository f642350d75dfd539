/*
 * An immutable value that pairs an int code with a name; two entries are equal only when both the
 * code and the name match.
 */
package app.crypto.entry;

import java.util.Objects;

/** A code with its name. */
public class CryptoCodeEntry {
    private final int code;
    private final String name;

    public CryptoCodeEntry(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CryptoCodeEntry)) return false;
        CryptoCodeEntry other = (CryptoCodeEntry) o;
        // Objects.equals makes a null name equal only to another null name.
        return code == other.code && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, name);
    }

    @Override
    public String toString() {
        // Code 7 with name "x" prints "7:x"; a null name prints "7:null".
        return code + ":" + name;
    }
}
