/*
 * Compares two IndexLists so that the one holding more indices sorts first.
 */
package app.collections;

public class SizeComparator {

    public static int compareBySize(IndexList a, IndexList b) {
        return b.indices.size() - a.indices.size();
    }
}
