/*
 * Pairs a compiled Pattern with the text it came from, so toString gives back the source and not
 * the pattern's flags.
 */
package app.crypto.core;

import java.util.regex.Pattern;

/** A regular expression kept with its text; canonical() compiles it with canonical equivalence. */
public class PatternCompiler {
    private final String source;
    private final Pattern pattern;

    public PatternCompiler(String source) {
        this(source, 0);
    }

    private PatternCompiler(String source, int flags) {
        this.source = source;
        // Invalid syntax throws PatternSyntaxException here, so no instance ever holds a bad
        // pattern.
        this.pattern = Pattern.compile(source, flags);
    }

    public PatternCompiler canonical() {
        // Recompiles the same text, keeping the current flags and adding CANON_EQ.
        return new PatternCompiler(source, pattern.flags() | Pattern.CANON_EQ);
    }

    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public String toString() {
        return source;
    }
}
