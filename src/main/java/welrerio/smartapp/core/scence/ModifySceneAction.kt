/*
 * An action that SceneRepository.modifyScene gives to ResultCallback to refresh the stored scene.
 */
package welrerio.smartapp.core.scence

import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class ModifySceneAction(
    private val repository: SceneRepository,
    private val sceneBean: SceneBean
) : Function0<Unit> {
    override fun invoke() {
        // Icons are set first so that the scene is stored with them.
        SceneRepository.applyTaskIcons(repository, sceneBean)
        repository.sceneStore.updateScene(sceneBean)
    }
}
