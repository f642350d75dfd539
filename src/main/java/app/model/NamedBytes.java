/*
 * Pairs a byte array with an optional name; both are stored by reference.
 */
package app.model;

import androidx.annotation.Nullable;

public class NamedBytes {
    public String name;
    public byte[] data;

    public NamedBytes(@Nullable String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
