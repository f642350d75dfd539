/*
 * Paging request for a message list: the type picks alarm or family messages, and offset with
 * limit give the start position and how many to return.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class GetMessageListRequest implements Serializable {
	public int msgType;// 消息类型（0,告警消息；1,家庭消息）
	
	public int offset;// 起始位置
	
	public int limit;// 数量

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

}
