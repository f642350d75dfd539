/*
 * Holds an update status and a Data object with build number, content, url and version. Every
 * accessor except the ones for status reads or writes through data. data starts null and nothing
 * here assigns it, so it must be set before those accessors or setSimulationData are called.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
	/**
	 * Non-static inner class, so a Data can only be created through an enclosing UpdateResponse
	 * instance.
	 */
	public class Data {
		public int buildVersion;
		public String content;
		public String url;
		public String version;
		
	}
	
	public int status;
	public Data data;
	
	public int getBuildVersion() {
		return data.buildVersion;
	}
	
	public String getContent() {
		return data.content;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getUrl() {
		return data.url;
	}
	
	public String getVersion() {
		return data.version;
	}

	public void setBuildVersion(int buildVersion) {
		this.data.buildVersion = buildVersion;
	}

	public void setContent(String content) {
		this.data.content = content;
	}

	/**
	 * Sets status to 1 and build to 0 with sample strings, writing into the existing data object
	 * instead of creating a new one.
	 */
	public void setSimulationData() {
		this.status = 1;
		this.data.version = "1.0";
		this.data.buildVersion = 0;
		this.data.url = "www.vendor.example";
		this.data.content = "sadsa";
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUrl(String url) {
		this.data.url = url;
	}

	public void setVersion(String version) {
		this.data.version = version;
	}
}
