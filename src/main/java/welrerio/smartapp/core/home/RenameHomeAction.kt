/*
 * When invoked, refreshes the home manager's home info only if the renamed home is current.
 */
package welrerio.smartapp.core.home

class RenameHomeAction(
    private val repository: HomeRepository,
    private val homeId: Long,
    private val name: String,
) : () -> Unit {
    override fun invoke() {
        if (homeId == repository.getCurrentHomeId()) {
            (repository.homeManager as HomeManager).updateHomeInfo()
        }
    }
}
