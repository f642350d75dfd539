/*
 * Declares the server-list use case, which keeps only a nullable shared instance slot that nothing
 * here fills.
 */
package app.account.server

import app.result.ResultEmitter
import welrerio.smarthomekit.user.sdk.bean.Server

/**
 * Emitter 调用流程
 */
class ServerListUseCase : ResultEmitter<Unit, List<Server>>() {

    companion object {

        @JvmField
        var instance: ServerListUseCase? = null
    }

}
