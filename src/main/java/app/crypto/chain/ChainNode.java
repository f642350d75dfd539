/*
 * Holds an immutable list of strings. Each operation builds a new node and leaves this one
 * unchanged, so nodes can be shared freely.
 */
package app.crypto.chain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** An ordered chain of parts; derive() copies it and combine() appends another chain after it. */
public class ChainNode {
    private final List<String> parts;

    public ChainNode(String... parts) {
        this(Arrays.asList(parts));
    }

    private ChainNode(List<String> parts) {
        // Copies the list before wrapping it, so later changes to the caller's list or varargs
        // array do not show here.
        this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
    }

    public ChainNode derive() {
        return new ChainNode(parts);
    }

    public ChainNode combine(ChainNode next) {
        List<String> joined = new ArrayList<>(parts);
        joined.addAll(next.parts);
        return new ChainNode(joined);
    }

    public List<String> getParts() {
        return parts;
    }

    @Override
    public String toString() {
        // Joins with no separator, so the parts "ab" and "c" print as "abc".
        return String.join("", parts);
    }
}
