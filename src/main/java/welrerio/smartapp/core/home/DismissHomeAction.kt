/*
 * When invoked, clears the saved last-selected home to 0 if the dismissed home is current.
 */
package welrerio.smartapp.core.home

class DismissHomeAction(
    private val repository: HomeRepository,
    private val homeId: Long,
) : () -> Unit {
    override fun invoke() {
        if (homeId == repository.getCurrentHomeId()) {
            repository.saveLastSelectedHomeId(0L)
        }
    }
}
