/*
 * Holds client configuration from the server: the registration verification mode, an address for
 * the ad file, a feedback address and a long time value, each with a getter and a setter.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class ConfigurationResponse implements Serializable {

	public String registerVerify;// 注册验证方式
	public String ads;// 广告文件的请求地址
	public String feedback;// 意见反馈地址
	public long time;

	public String getAds() {
		return ads;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getRegisterVerify() {
		return registerVerify;
	}

	public long getTime() {
		return time;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setRegisterVerify(String registerVerify) {
		this.registerVerify = registerVerify;
	}

	/**
	 * Overwrites all four fields with fixed sample strings and a time of 123421.
	 */
	public void setSimulationData() {
		this.registerVerify = "aaa";
		this.ads = "dad";
		this.feedback = "dsad";
		this.time = 123421;
	}

	/**
	 * Takes an int and widens it into the long field, so this setter cannot store a time outside
	 * the int range.
	 */
	public void setTime(int time) {
		this.time = time;
	}
}
