package sdk.core.scene.data.source

import app.http.parser.SmartConditionRepository
import welrerio.smarthomekit.http.api.HttpSmartApi

/**
 * The scene operations' server side: one SmartConditionRepository over the scene API, made on the
 * first call and kept in SmartConditionRepository.instance.
 */
object SceneRemoteDataSource {
    @JvmStatic
    fun getInstance(api: HttpSmartApi): SmartConditionRepository =
        SmartConditionRepository.instance ?: synchronized(this) {
            SmartConditionRepository.instance ?: SmartConditionRepository(api).also { SmartConditionRepository.instance = it }
        }
}
