/*
 * Holds the result of an update check: a status integer and an optional Data with build number,
 * version name, download url and release notes. Both levels have plain getters and setters. Each
 * level builds its own one-line text form, and the outer form places the inner Data text after
 * update=. The @Keep annotation stops the class from being removed or renamed when the code is
 * shrunk.
 */
package welrerio.smarthomekit.http.dto.common;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CheckUpdateResponse implements Serializable {

	/**
	 * Static nested, so a Data can be created and set on its own, without an outer response
	 * instance.
	 */
	public static class Data {

		public int buildVersion;
		public String content;
		public String url;
		public String version;

		public int getBuildVersion() {
			return buildVersion;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}

		public void setBuildVersion(int buildVersion) {
			this.buildVersion = buildVersion;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		@Override
		public String toString() {
			// Yields text such as Data{version='1.2', buildVersion=12, url='u', content='c'}; a
			// null string prints as 'null' inside the quotes, because StringBuilder appends null
			// as the word null.
			return new StringBuilder("Data{").
					append("version='").append(version).append('\'').append(", ").
					append("buildVersion=").append(buildVersion).
					append(", url='").append(url).append('\'').append(", ").
					append("content='").append(content).append('\'').
					append('}').
					toString();
		}
	}

	public int status;
	public Data update;

	public int getStatus() {
		return status;
	}

	public Data getUpdate() {
		return update;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdate(Data update) {
		this.update = update;
	}


	/**
	 * A null update prints as "null".
	 */
	@Override
	public String toString() {
		// With status 1 and a Data present, the result reads CheckUpdateResponse{status=1,
		// update=Data{version='1.2', ...}}, ending in two closing braces.
		return new StringBuilder("CheckUpdateResponse{").
				append("status=").append(status).append(", ").
				append("update=").append(update).append('}').
				toString();
	}
}
