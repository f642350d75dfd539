package app.cipher.chain;

import java.util.function.Predicate;

/** A text filter; derive() copies it and combine() keeps only what both filters accept. */
public class FilterNode {
    private final Predicate<String> filter;

    public FilterNode(Predicate<String> filter) {
        this.filter = filter;
    }

    public FilterNode derive() {
        return new FilterNode(filter);
    }

    public FilterNode combine(FilterNode next) {
        return new FilterNode(filter.and(next.filter));
    }

    public boolean accepts(String value) {
        return filter.test(value);
    }
}
