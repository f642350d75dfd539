/*
 * Exposes one shared BooleanPair instance whose two fields start as null.
 */
package auth.request;

public final class BooleanPairHolder {
    public static final BooleanPair DEFAULT = new BooleanPair();
}
