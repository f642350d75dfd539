/*
 * Holds the fields for binding a TCP Wi-Fi device to a home.
 */
package welrerio.smarthomekit.http.dto.device

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

data class BindTCPDeviceRequest(
			val homeId: Long,
			val name: String,
			val entityType: String = EntityTypeEnum.TCP_WIFI.value,
			val macAddress: String,
			val productId: Int,
			val version: Int,
			val securityId: String,
			val moduleId: String,
			val firmwareVer: String?,
			val uuid: String? = null) {

	/**
	 * Declared outside the constructor, so equals, hashCode and copy ignore it.
	 */
	var attributes: HashMap<String, Any>? = null
}
