package app.cipher.entry;

import app.crypto.entry.CryptoCodeEntry;

/** A code with its name, kept in TextHelper's cipher table; the same entry as the crypto table's. */
public class CipherCodeEntry extends CryptoCodeEntry {

    public CipherCodeEntry(int code, String name) {
        super(code, name);
    }
}
