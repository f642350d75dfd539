/*
 * Sealed bound type with a single case, Max, holding an integer limit.
 */
package app.result

sealed class Bound {
    data class Max(val num: Int) : Bound()
}
