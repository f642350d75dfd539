/*
 * The source text is kept next to the compiled Pattern, so canonical() can compile it again with
 * one more flag and toString() can return the text.
 */
package app.cipher.core;

import java.util.regex.Pattern;

/** A regular expression kept with its text; canonical() compiles it with canonical equivalence. */
public class MatcherFactory {
    private final String source;
    private final Pattern pattern;

    public MatcherFactory(String source) {
        this(source, 0);
    }

    private MatcherFactory(String source, int flags) {
        this.source = source;
        this.pattern = Pattern.compile(source, flags);
    }

    public MatcherFactory canonical() {
        // The flags are ORed, so flags already set are kept, and a second call adds nothing new.
        return new MatcherFactory(source, pattern.flags() | Pattern.CANON_EQ);
    }

    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public String toString() {
        return source;
    }
}
