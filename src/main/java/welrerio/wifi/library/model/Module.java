/*
 * Parses UDP broadcast replies into Module records of IP, MAC and optional module ID.
 * decodePackets turns each packet's bytes into text and hands it to decodeBroadcast2Module, which
 * checks the fields with isIP and isMAC and drops any reply that fails.
 */
package welrerio.wifi.library.model;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module implements Serializable {

	public String ip;
	public String mac;
	public String moduleID = "";


	public static List<Module> decodePackets(List<DatagramPacket> packets) {
		List<Module> modules = new ArrayList<Module>();
		String data;
		Module module;
		for (DatagramPacket packet: packets) {
			// Only the received length is decoded, using the platform default charset, so leftover
			// bytes in the buffer past it are ignored.
			data = new String(packet.getData(), 0, packet.getLength());
			if (data.equals("HF-A11ASSISTHREAD")) {
				continue;
			}
			module = Module.decodeBroadcast2Module(data);

			if (module != null) {
				modules.add(module);
			}
		}

		return modules;
	}

	public static Module decodeBroadcast2Module(String broadcastData) {
		Module module = null;
		if (broadcastData==null) {
			return null;
		}
		String[] s = broadcastData.split(",");
		// Needs two or three comma-separated fields; split drops trailing empty strings, so
		// "ip,mac," counts as two and moduleID stays empty.
		if (s!=null && !(s.length < 2 || s.length > 3)) {
			if(!isIP(s[0]) || !isMAC(s[1])){
				return null;
			}
			module = new Module();
			module.setIp(s[0]);
			module.setMac(s[1]);

			if (s.length==3) {
				module.setModuleID(s[2]);
			}
		}

		return module;
	}

	public static boolean isIP(String ip){
		Pattern ipPattern = Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
		Matcher matcher = ipPattern.matcher(ip);
		if(matcher.matches()){
			return true;
		}
		return false;
	}
	public static boolean isMAC(String mac){
		String s = mac.trim();
		// Accepts only twelve bare hex digits after trimming, such as "0123456789ab";
		// colon-separated forms fail.
		if(s.length()!=12){
			return false;
		}

		char[] data = new char[12];

		s.getChars(0, 12, data, 0);
		for(int i=0;i<12;i++){
			if(!((data[i]>='0'&&data[i]<='9')||(data[i]>='A'&&data[i]<='F')||(data[i]>='a'&&data[i]<='f'))){
				return false;
			}
		}
		return true;
	}
	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
}
