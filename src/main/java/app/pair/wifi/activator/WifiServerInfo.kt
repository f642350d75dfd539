/*
 * Builds the token and server URL that a Wi-Fi module binding needs, from the module type parsed
 * from its id and a JSON preference of saved server URLs.
 */
package app.pair.wifi.activator

import app.server.common.AppHelper
import wifi.util.GsonHelper
import welrerio.smarthomekit.http.dto.device.BindWifiDeviceSeverUrl
import java.util.UUID

/**
 * Wifi服务器信息
 */
object WifiServerInfo {
    val magicBytes =
        listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * 返回值：第一个元素是Token，第二个元素是服务器
     */
    fun getTokenAndServer(moduleId: String): Pair<String?, String?> {
        val module = AppHelper.createModuleType(moduleId)
        // Version 6 and up gets a random UUID with the dashes removed, 32 hex characters; older
        // versions get null.
        val token = if (module.moduleVersion >= 6) {
            // 模块版本6及以上，生成一个token
            UUID.randomUUID().toString().replace("-", "")
        } else {
            null
        }

        // 读取保存的服务器地址JSON
        val json = AppHelper.getStringPref("ZG_WIFI_URLS", "")
        // An unset preference returns the empty default, which leaves the server null.
        val server = if (json.isEmpty()) null else {
            val serverUrlObj = GsonHelper.getInstance().fromJson(json, BindWifiDeviceSeverUrl::class.java)
            if (module.isNewTCPVersion) serverUrlObj.server else serverUrlObj.serverOld
        }

        return Pair(token, server)
    }
}
