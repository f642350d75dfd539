package app.util.coroutine

import kotlin.math.roundToInt

object CoroutineUtils {

    /** Rounds half up, as kotlin.math does. */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()

    /** A list holding just [item]. */
    @JvmStatic
    fun <T> toSingleList(item: T): List<T> = listOf(item)
}
