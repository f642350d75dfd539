/*
 * Pairs a remote source and a local source in one process-wide instance.
 */
package scene.action

import app.http.parser.ParserHolder
import app.http.parser.SmartConditionRepository

class SceneRepository2(
    remoteDataSource: SmartConditionRepository,
    localDataSource: ParserHolder
) {
    @JvmField
    val remoteSource: SmartConditionRepository = remoteDataSource
    @JvmField
    val localSource: ParserHolder = localDataSource

    companion object {
        @JvmField
        @Volatile
        var INSTANCE: SceneRepository2? = null

        /**
         * Double-checked locking on the companion builds only one instance; once INSTANCE is set,
         * later calls return it and ignore their arguments.
         */
        @JvmStatic
        fun getInstance(remoteDataSource: SmartConditionRepository, localDataSource: ParserHolder): SceneRepository2 =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: SceneRepository2(remoteDataSource, localDataSource).also { INSTANCE = it }
            }
    }
}
