/*
 * Read-only result of one batched call: an API name, an integer status code, a Class object in
 * data and a message, each read through a getter.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

@Deprecated
public class BatchInterfaceResponse implements Serializable {
	public String a;
	public int code;
	public Class<?> data;
	public String msg;
	
	public String getA() {
		return a;
	}
	
	public int getCode() {
		return code;
	}
	
	public Class<?> getData() {
		return data;
	}
	
	public String getMsg() {
		return msg;
	}
}
