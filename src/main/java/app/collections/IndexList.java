/*
 * Wraps a public, mutable list of Integer indices that starts empty and is filled by callers.
 */
package app.collections;

import java.util.ArrayList;

public class IndexList {
    public ArrayList<Integer> indices = new ArrayList<>();
}
