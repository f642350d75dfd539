/*
 * One message entry with a numeric id plus code, source id, title, content and time strings, all
 * read through getters. The time is kept as a string and is not parsed into a date type.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class GetMessageResponse implements Serializable {

	public int id;// id
	public String msgCode;// 消息编码
	public String msgSrcId;// 消息源id
	public String msgTitle;// 消息标题
	public String msgContent;// 消息内容
	public String dateTime;// 消息时间

	/**
	 * 消息时间
	 */
	public String getDateTime() {
		return dateTime;
	}

	public int getId() {
		return id;
	}

	/**
	 * 消息编码
	 */
	public String getMsgCode() {
		return msgCode;
	}

	/**
	 * 消息内容
	 */
	public String getMsgContent() {
		return msgContent;
	}

	/**
	 * 消息源id
	 */
	public String getMsgSrcId() {
		return msgSrcId;
	}

	/**
	 * 消息标题
	 */
	public String getMsgTitle() {
		return msgTitle;
	}
}
