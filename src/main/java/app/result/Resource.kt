/*
 * Models an operation's state as Success with data, Error with an exception, or Loading.
 * Covariance lets Error and Loading fit any Resource type.
 */
package app.result

sealed class Resource<out R> {

    data class Success<out T>(val data: T) : Resource<T>()

    data class Error(val exception: Exception) : Resource<Nothing>()

    object Loading : Resource<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
