/*
 * An action that SceneRepository.sortSceneList gives to ResultCallback; it passes the ids to the
 * store's deleteScenes.
 */
package welrerio.smartapp.core.scence

class SortSceneListAction(
    private val repository: SceneRepository,
    private val homeId: Long,
    private val ids: List<Long>,
    private val type: String
) : Function0<Unit> {
    override fun invoke() {
        repository.sceneStore.deleteScenes(ids)
    }
}
