/*
 * Names a message type and the ids of the messages to delete; setIds stores the given array
 * reference, not a copy.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class DeleteMessageRequest implements Serializable {
	public int msgType;// 消息类型（0,告警消息；1,家庭消息）
	public int[] ids;// 需要删除的消息id数组

	public void setIds(int[] ids) {
		this.ids = ids;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
