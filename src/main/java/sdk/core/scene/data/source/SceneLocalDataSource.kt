package sdk.core.scene.data.source

import app.http.parser.ParserHolder

/**
 * The scene operations' local side: one ParserHolder, made on the first call and kept in
 * ParserHolder.instance.
 */
object SceneLocalDataSource {
    @JvmStatic
    fun getInstance(): ParserHolder =
        ParserHolder.instance ?: synchronized(this) {
            ParserHolder.instance ?: ParserHolder().also { ParserHolder.instance = it }
        }
}
