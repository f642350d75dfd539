/*
 * Two primitive flags telling whether there are unread alarm messages and unread family messages;
 * both read false unless set.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class CheckNewMessageResponse implements Serializable {

	public boolean alarm;// 是否有新告警未读
	public boolean family;// 是否有新家庭消息未读
	
	public boolean isAlarm() {
		return alarm;
	}
	
	public boolean isFamily() {
		return family;
	}
}
