/*
 * An action that SceneRepository.deleteScene gives to ResultCallback; it hands the scene to the
 * store's saveScene.
 */
package welrerio.smartapp.core.scence

import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class DeleteSceneAction(
    private val repository: SceneRepository,
    private val sceneBean: SceneBean
) : Function0<Unit> {
    override fun invoke() {
        repository.sceneStore.saveScene(sceneBean)
    }
}
