/*
 * Holds two nullable Boolean fields, both null until callers set them.
 */
package auth.request;

public final class BooleanPair {
    public Boolean first;
    public Boolean second;
}
