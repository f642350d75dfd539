package app.common.base.result

import app.result.Resource

/**
 * True for a Success that holds a value.
 */
val Resource<*>.isSuccess: Boolean
    get() = this is Resource.Success && data != null

/**
 * The value of a Success; null for Error and Loading.
 */
val <T> Resource<T>.data: T?
    get() = (this as? Resource.Success<T>)?.data
