package app.ui

import app.data.AppUtils

/** True when the list holds any of the given values. */
fun <T> List<T>.containsAny(vararg them: T): Boolean = AppUtils.containsAny(this, *them)
