/*
 * Describes one server region: its name, description, code, web API address and app MQTT address,
 * plus a Recommend object listing nation codes. getNationCodes reads through recommend, so
 * recommend must be set before it is called, either when the object is filled or by
 * setSimulationData.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class LoadNationResponse implements Serializable {
	public String serverName;//服务器名称
	public String description;//服务器描述
	public String serverCode;//server code
	public Recommend recommend;
	public String webApi;//web api
	public String appMqttApi;//app mqtt callapi

	public String getAppMqttApi() {
		return appMqttApi;
	}
	public String getDescription() {
		return description;
	}
	public List<String> getNationCodes() {
		return recommend.nationCodes;
	}
	public String getServerCode() {
		return serverCode;
	}
	public String getServerName() {
		return serverName;
	}
	public String getWebApi() {
		return webApi;
	}
	/**
	 * Fills every field with sample strings and builds the Recommend here; its private constructor
	 * can be reached from inside this enclosing class.
	 */
	public void setSimulationData() {
		this.serverName = "dad";
		this.description = "dafsa";
		this.serverCode = "safdf";
		this.webApi = "dafsa";
		this.appMqttApi = "sdfas";
		recommend = new Recommend();
		// Arrays.asList returns a fixed-size list, so adding or removing codes later throws
		// UnsupportedOperationException.
		recommend.nationCodes = Arrays.asList("US", "CHINA");
	}

	/**
	 * Non-static inner class, so each Recommend belongs to an enclosing response instance.
	 */
	public class Recommend {
		public List<String> nationCodes;

		private Recommend() {
		}
	}
}
