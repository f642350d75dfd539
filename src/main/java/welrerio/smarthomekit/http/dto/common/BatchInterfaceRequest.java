/*
 * Collects API entries into a list, appended in call order by addApis; each entry holds an API
 * name, a version string and a parameter class.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class BatchInterfaceRequest implements Serializable {

	/**
	 * Api is a non-static inner class, so each entry is tied to an enclosing request instance.
	 */
	public class Api {
		public String a;
		public String v;
		public Class<?> params;
		
		public Api(String api, String version, Class<?> params) {
			this.a = api;
			this.v = version;
			this.params = params;
		}
	}
	
	public ArrayList<Api> apis = new ArrayList<>();

	public void addApis(String api, String version, Class<?> p) {
		apis.add(new Api(api, version, p));
	}
	
}
