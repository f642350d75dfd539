/*
 * Gathers static helpers for a smart-home Android client: time and hex formatting, MD5 digests,
 * bitmap loading and saving, preference storage, and converters between network responses, stored
 * entities and view models. Gateway frames start with 0xDD, carry a two-byte payload length in
 * bytes 4 and 5 and end with a byte from checksum; the build*Packet methods write that layout and
 * parseIp and bytesToString read it back, both checking the length with isPayloadLengthValid. UDP
 * exchanges go through a WifiSession that is connected, optionally switched into command mode with
 * enterCommandMode, used, then left with exitCommandMode and closed. Repositories, Retrofit
 * services and the Room database are created lazily and kept in static instance fields of their
 * own classes, and every preference helper needs the static preferences field set first.
 */
package app.server.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;

import app.base2.AppContext;
import app.cache.token.LocalTokenStore;
import app.cache.token.TokenApiClient;
import app.data2.MapTypeToken;
import app.device3.HomeDataSources;
import sdk.home.device.core.model.reply.frame.ReplyFrame;
import sdk.home.device.core.model.report.light.StatusRecord;
import app.home.repository.LocalStore;
import app.home.model2.DeviceInfo;
import app.home.model2.GroupDetail;
import app.home.model2.GroupItem;
import app.home.model2.HomeSummary;
import app.home.model2.SceneDetail;
import app.home.remote.HomeApi;
import app.home.remote.HomeInfoRepository;
import app.repository.DeviceInfoRepository;
import app.repository.DeviceRepository;
import app.result2.Result2;
import app.store.device.Device2;
import app.store.group.Group2;
import app.store.home.Family;
import app.store.home.Room;
import app.store.mesh.PrivateMeshInfo;
import app.store.user.UserAccount;
import app.user.UserService;
import app.util.text.TextHelper;
import app.wifi.udp.CommandFrames;
import app.wifi.udp.DebugLog;
import app.wifi.udp.WifiSession;

import wifi.util.ByteUtils;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;


import org.apache.commons.codec.binary.Base64;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import wifi.util.GsonHelper;
import wifi.util.hex.HexTable;

import welrerio.smarthomekit.device.sdk.bean.enums.StatusDataFromType;
import welrerio.smarthomekit.device.sdk.bean.wifi.moduletype.BaseModuleType;
import welrerio.smarthomekit.device.sdk.bean.wifi.moduletype.ModuleType_HF_A11;
import welrerio.smarthomekit.device.sdk.bean.wifi.moduletype.ModuleType_HF_LPB100;
import welrerio.smarthomekit.device.sdk.bean.wifi.moduletype.ModuleType_ZG_2_0;
import welrerio.smarthomekit.device.sdk.bean.wifi.moduletype.ModuleType_ZG_OLD;
import welrerio.smarthomekit.http.api.HttpDeviceApi;
import welrerio.smarthomekit.http.api.HttpHomeApi;
import welrerio.smarthomekit.http.api.HttpUserApi;
import welrerio.smarthomekit.http.dto.device.GatewayRegisterResponse;
import welrerio.smarthomekit.http.dto.device.GetPvtMeshResponse;
import welrerio.smarthomekit.http.dto.home.HomeInfoResponse;
import welrerio.smarthomekit.http.retrofit.RetrofitServiceManager;
import welrerio.smarthomekit.localrepository.ZenggerDataBase;
import welrerio.smarthomekit.user.sdk.bean.User;
import meldetor.mesh.model.LightStatus;

public class AppHelper
{
	/**
	 * Splits the clamped duration into whole hours, minutes wrapped to 0–59 and seconds wrapped to
	 * 0–59; for example 3,725,000 ms gives 3725 s, so 1 h, 2 min and 5 s, printed "01:02:05" with
	 * the three-field pattern and "02:05" with the two-field one, where the hours are dropped.
	 */
	public static String formatDuration(String pattern, long millis) {
		int secsInDuration, hours, seconds, minutes;
		// Negative durations are clamped to zero so they print as all zeros rather than with minus
		// signs.
		millis = millis <= 0 ? 0 : millis;
		secsInDuration = (int) (millis / 1000);
		seconds = secsInDuration % 60;
		minutes = (secsInDuration / 60) % 60;
		hours = secsInDuration / 3600;
		if ("%02d:%02d".equals(pattern))
			return String.format(pattern, minutes, seconds);
		else if ("%02d:%02d:%02d".equals(pattern))
			return String.format(pattern, hours, minutes, seconds);
		else {
			// Any other non-empty pattern is used as given and receives hours, minutes and seconds
			// in that order; an empty or null pattern falls back to the three-field form.
			if (TextUtils.isEmpty(pattern))
				pattern = "%02d:%02d:%02d";
			return String.format(pattern, hours, minutes, seconds);
		}
	}

	/**
	 * Picks the short form below one hour and the long form from 3600 s on, so 3,599,999 ms prints
	 * "59:59" and 3,600,000 ms prints "01:00:00"; a negative input takes the short form and
	 * formatDuration clamps it to "00:00".
	 */
	public static String formatTime(long millisSin) {

		int secsInDuration = (int) (millisSin / 1000);
		String pattern;
		if (secsInDuration >= 3600) {
			pattern = "%02d:%02d:%02d";
		} else {
			pattern = "%02d:%02d";
		}
		return formatDuration(pattern, millisSin);
	}

	public static final void sleepQuietly(long mills)
	{
		try
		{
			// An interrupt or any other exception only ends the wait early and is printed; the
			// caller continues as if the full time had passed.
			Thread.sleep(mills);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Hashes the PNG encoding of the bitmap, not its raw pixels, and returns the digest as hex
	 * text, or null if the digest cannot be computed.
	 */
	public static String bitmapMd5(Bitmap bitmap)
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		byte[] bytes = outputStream.toByteArray();
		String md5=null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			byte[] bytes1 = messageDigest.digest();
			int n;
			StringBuilder stringBuilder = new StringBuilder();
			for(byte wb : bytes1)
			{
				n = wb;
				// The mask after the unsigned shift keeps only the high nibble of the
				// sign-extended byte, and the second lookup takes the low nibble, giving two
				// digits per byte.
				stringBuilder.append(HexTable.HEX_DIGITS[(n>>>4)&15]);
				stringBuilder.append(HexTable.HEX_DIGITS[(n)&15]);
			}
			md5=stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}
	/**
	 * Returns the two hexadecimal digits of a code in 0–255 as separate byte values, high digit
	 * first; 'A' (65, hex "41") gives {4, 1} and code 10 (hex "a") gives {0, 10}. packNibbles
	 * reverses it.
	 */
	public static byte[] charToBytes(char ch) {
		if (ch < 0 || ch > 255) {
			throw new RuntimeException("Out of Boundary");
		}
		String in = Integer.toHexString((int) ch);
		byte[] ret = new byte[2];
		// A one-digit hex string comes only from codes below 16, so that digit goes to the low
		// slot and the high slot stays zero.
		if (in.length() > 1) {
			ret[0] = (byte) Integer.parseInt(in.substring(0, 1), 16);
			ret[1] = (byte) Integer.parseInt(in.substring(1, 2), 16);
		} else {
			ret[1] = (byte) Integer.parseInt(in.substring(0, 1), 16);
			ret[0] = 0;
		}
		return ret;
	}
	/**
	 * Both arguments must be in 0–15; {4, 1} packs to 0x41, so this undoes charToBytes, with
	 * results above 0x7F coming back as negative bytes.
	 */
	public static byte packNibbles(byte first, byte second) {
		if (first < 0 || first > 0x0f || second < 0 || second > 0x0f) {
			throw new RuntimeException("Out of Boundary");
		}
		return (byte) ((first << 4) | second);
	}
	/** Hex digits of the bytes with no separators, as new BigInteger(hex, 16) reads them. */
	public static String bytesToHexString(byte[] bytes) {
		return ByteUtils.bytesToHexString(bytes);
	}

	/**
	 * Writes two lowercase hex digits per byte; formatting a Byte with %x treats negative values
	 * as unsigned, so -1 prints "ff", and Locale.ENGLISH keeps the digits ASCII whatever the
	 * device locale.
	 */
	public static String bytesToHex(byte[] in) {
		StringBuilder builder = new StringBuilder();
		for (byte b : in) {
			builder.append(String.format(Locale.ENGLISH,"%02x", b));
		}
		return builder.toString();
	}
	public static boolean isValidEmail(String email) {
		if ((email != null) && (!"".equals(email))) {
			String regex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(email);
			return m.matches();
		}
		return false;
	}

	/**
	 * Returns the MD5 of the text's bytes in the platform default charset as 32 uppercase hex
	 * digits; a null message throws inside the try and yields null, as does any digest failure.
	 */
	public static String md5Hex(String message) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		try {
			byte[] bytes = message.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			byte[] digest = md.digest();
			char[] chars = new char[digest.length * 2];
			int pos = 0;
			for (byte b : digest) {
				// Shift binds tighter than the mask, so this reads the high nibble, and the mask
				// stops a negative byte's sign bits from indexing past the table.
				chars[pos++] = hexDigits[b >>> 4 & 0x0f];
				chars[pos++] = hexDigits[b & 0x0f];
			}
			return new String(chars);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Sum of all bytes except the last one, which holds the checksum
	public static byte checksum(byte[] buffer) {
		int len = buffer.length;
		if (buffer.length < len) {
			return 0;
		}
		int sum = 0;
		// Leaving out the last slot lets the same call serve a frame whose checksum byte is still
		// empty and a received frame whose last byte it is compared with; each byte is read
		// unsigned and only the low 8 bits of the sum survive the cast, so {0xDD, 0x02, 0x03, x}
		// gives 221 + 2 + 3 = 226, byte 0xE2, while a one-byte or empty buffer gives 0.
		for (int i = 0; i < len - 1; i++) {

			sum += buffer[i] & 0xFF;
		}
		return (byte) sum;
	}

	/**
	 * Looks up "<name>.png" inside the given directory; a null directory gives null, and
	 * BitmapFactory.decodeFile also returns null when the file is missing or cannot be decoded.
	 */
	public static Bitmap loadPngBitmap(final String strFilePath, File file) {
		if (file == null)
			return null;
		File filePath = null;
		filePath = new File(file, TextHelper.concatStrings(strFilePath , ".png"));
		return BitmapFactory.decodeFile(filePath.getAbsolutePath());
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Creates the directory if needed, removes any existing "<name>.png" and writes the bitmap as
	 * PNG; a null bitmap or directory does nothing, and I/O failures are only printed.
	 */
	public static void saveBitmap(final String strFileName, final Bitmap bitmap, File file) {
		if (bitmap == null || file == null) {
			return;
		}
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			final File fileUri = new File(file, strFileName + ".png");
			if (fileUri.exists()) {
				fileUri.delete();
			}
			final FileOutputStream out = new FileOutputStream(fileUri);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks a module at the given IP for its firmware version over UDP and returns it in a Result2:
	 * on success the value, on failure an error message, with code -99 set only when the socket
	 * cannot be opened.
	 */
	public static Result2<String> getFirmwareVersion(String ip,boolean reconnect) {
		String ssid = "";
		Result2<String> result = new Result2<String>();
		WifiSession request = new WifiSession(ip);
		try {
			if (request.connect() == false) {
				result.errorMessage = "open udp error!";
				result.code = -99;
				// The finally block still runs after this return, so command mode is left (when
				// requested) and the socket close is attempted even when connect fails.
				return result;
			}
			if (reconnect)
				enterCommandMode(request);
			// Up to three attempts with a 2000 ms wait each; a thrown exception is swallowed and
			// the loop tries again, while the first non-null reply ends the loop.
			for (int i = 0; i < 3; i++) {
				try {
					ssid = request.sendAndWait("AT+LVER\r", 2000);
					if (ssid != null)
						break;
				} catch (Exception ignored) {
				}
			}

			// Only a reply beginning "+ok=" counts, and the text after that prefix is the version,
			// so "+ok=X" yields "X"; anything else, including the empty or null text left after
			// all attempts fail, becomes an "AT+LVER time out" error message.
			if (ssid != null && ssid.startsWith("+ok=")) {
				result.setValue(ssid.substring(ssid.indexOf("+ok=") + 4));
			} else
				throw new Exception("AT+LVER time out");
		} catch (Exception e) {
			result.setErrorMessage(e.getMessage());
		} finally {
			try {
				if (reconnect)
					exitCommandMode(request);

				request.socket.close();
				app.wifi.udp.DebugLog.log("existCMDModeTry and Close  OK");
			} catch (Exception f) {
				TextHelper.logException(f, TextHelper.newBuilder("existCMDModeTry  error:"));
			}
		}
		return result;
	}

	/**
	 * Chooses the module model by the prefix of the reported type text; anything not starting with
	 * one of the three known prefixes, an empty string included, falls back to ModuleType_ZG_OLD,
	 * and the full text is passed on to the constructor.
	 */
	public static BaseModuleType createModuleType(String moduleType) {
		if (moduleType.startsWith("HF-LPB100"))
			return new ModuleType_HF_LPB100(moduleType);
		else if (moduleType.startsWith("HF-A11"))
			return new ModuleType_HF_A11(moduleType);
		else if (moduleType.startsWith("AK001-ZJ21")){
			return new ModuleType_ZG_2_0(moduleType);
		}else{
			return new ModuleType_ZG_OLD(moduleType);
		}
	}

	/**
	 * Room converter pair with toJson: maps are stored as JSON text through GsonHelper and read
	 * back with the generic map type from MapTypeToken.
	 */
	@TypeConverter
	public static Map<String, Object> jsonToMap(String v) {
		Type mapType = (new MapTypeToken()).getType();
		return (Map) GsonHelper.getInstance().fromJsonType(v, mapType);
	}

	@TypeConverter
	public static String toJson(Map<String, Object> v) {
		return GsonHelper.getInstance().toJson(v);
	}

	/** The state reply of a light read during pairing; null as parseStatusV1 gives it. */
	@androidx.annotation.Nullable
	public static ReplyFrame decodeReplyFrame(byte[] data, StatusDataFromType fromType) {
		return parseStatusV1(data, fromType);
	}

	/**
	 * Accepts only a frame of at least 14 bytes that starts with 0x81 and whose byte 13 equals
	 * CommandFrames.checksum(data, 13); anything else gives null. Bytes 1 to 12 fill the fields
	 * and any bytes after 13 are ignored.
	 */
	@androidx.annotation.Nullable
	public static ReplyFrame parseStatusV1(byte[] data, StatusDataFromType fromType) {
		byte check = CommandFrames.checksum(data, 13);
		if (data.length < 14 || data[0] != (byte) 0x81
				|| data[13] != check)
			return null;
		ReplyFrame info = new ReplyFrame(fromType);
		// Length and checksum are read unsigned through the 0xFF mask; the other single-byte
		// fields keep Java's signed byte value.
		info.length = data[1] & 0xFF;
		// flag is true only when byte 2 is exactly 0x23.
		info.flag = data[2] == 0x23;
		info.sequence = data[3];
		info.status = data[4];
		info.value1 = data[5];
		info.value2 = data[6];
		info.value3 = data[7];
		info.value4 = data[8];
		info.value5 = data[9];
		info.checksum = data[10] & 0xFF;
		info.value6 = data[11];
		info.value7 = data[12];
		return info;
	}

	/**
	 * Power follows brightness, zero meaning off; colorFlag is taken from mode, read unsigned,
	 * only when the high nibble of the temperature byte is zero, and otherwise keeps what the
	 * StatusRecord constructor leaves. Saturation and colorValue are not set here.
	 */
	public static StatusRecord parseStatusA(LightStatus record, StatusDataFromType fromType) {
		StatusRecord status = new StatusRecord(fromType);
		status.brightness = record.brightness;
		status.power = status.brightness != 0;
		if ((record.temperature.byteValue() >> 4 & 0x0f) == 0) {
			status.colorFlag = record.mode.byteValue() & 0x0ff;
		}
		return status;
	}

	/**
	 * Unpacks the temperature byte into two fields: the top two bits give colorFlag (0–3) and the
	 * low six bits saturation (0–63); 0xC5 gives colorFlag 3 and saturation 5, the masks undoing
	 * the sign extension of the shift. mode becomes colorValue.
	 */
	public static StatusRecord parseStatusB(LightStatus record, StatusDataFromType fromType) {
		StatusRecord status = new StatusRecord(fromType);
		status.brightness = record.brightness;
		status.power = status.brightness != 0;
		status.colorFlag = record.temperature.byteValue() >> 6 & 0x03;
		status.saturation = (byte) (record.temperature.byteValue() & 0x3f);
		status.colorValue = record.mode;
		return status;

	}

	/**
	 * Reads the payload of a checked 0xDD frame of at least 7 bytes: for command 0x02 or 0x04,
	 * with bytes 2 and 3 equal to 0x01 and 0x02, the payload text itself is returned, and for 0x05
	 * the payload is parsed as JSON and its "ip" member returned. Any other header, a bad
	 * checksum, a length that does not fit, or unparsable JSON gives null.
	 */
	public static String parseIp(byte[] rec) {
		if (rec.length < 7) {
			return null;
		}
		byte check = checksum(rec);
		// checksum leaves out the last byte, so comparing it with the last byte checks the whole
		// frame in one step.
		if (rec[rec.length - 1] != check || rec[0] != (byte) 0xdd) {
			return null;
		}
		if (rec[1] == 0x02 && rec[2] == 0x01 && rec[3] == 0x02) {
			// Bytes 5 then 4 are passed so the value matches the order the build*Packet methods
			// write the length in.
			byte[] b1 = {rec[5], rec[4]};
			int len = ByteUtils.bytesToInt(b1);
			// Rejects lengths that would read into the checksum byte or past the array, before the
			// copy can fail.
			if (!isPayloadLengthValid(rec, len)) {
				return null;
			}
			byte[] b = new byte[len];
			System.arraycopy(rec, 6, b, 0, len);
			return new String(b);
		} else if (rec[1] == 0x04 && rec[2] == 0x01 && rec[3] == 0x02) {
			byte[] b1 = {rec[5], rec[4]};
			int len = ByteUtils.bytesToInt(b1);
			if (!isPayloadLengthValid(rec, len)) {
				return null;
			}
			byte[] b = new byte[len];
			System.arraycopy(rec, 6, b, 0, len);
			return new String(b);
		} else if (rec[1] == 0x05 && rec[2] == 0x01 && rec[3] == 0x02) {
			byte[] b1 = {rec[5], rec[4]};
			int len = ByteUtils.bytesToInt(b1);
			if (!isPayloadLengthValid(rec, len)) {
				return null;
			}
			byte[] b = new byte[len];
			System.arraycopy(rec, 6, b, 0, len);
			try {
				// JSON parsing failures are printed and fall through to the final null.
				JSONObject jsonObject = new JSONObject(new String(b));
				return (String) jsonObject.get("ip");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The text that a gateway reply carries: for a 0xDD frame the payload after the 6-byte header
	 * (its length low byte first in bytes 4 and 5), otherwise the bytes as they are.
	 */
	public static String bytesToString(byte[] rec) {
		// Null gives an empty string; a frame that starts with 0xDD but whose length does not fit
		// falls back to decoding every byte, header and checksum included.
		if (rec == null) {
			return "";
		}
		if (rec.length >= 7 && rec[0] == (byte) 0xdd) {
			int len = ByteUtils.bytesToInt(new byte[]{rec[5], rec[4]});
			if (isPayloadLengthValid(rec, len)) {
				return new String(rec, 6, len);
			}
		}
		return new String(rec);
	}

	// Payload sits between the 6-byte header and the trailing checksum byte
	private static boolean isPayloadLengthValid(byte[] rec, int len) {
		// For a 10-byte frame this allows 0 to 3 payload bytes; shorter lengths are accepted too,
		// leaving unused bytes before the checksum.
		return len >= 0 && len <= rec.length - 7;
	}

	/**
	 * Builds a map for display from a status: brightness is divided by 100, colorFlag 0 adds an
	 * "rgb" colour and 1 adds "cct"; any other flag adds neither.
	 */
	public static Map<String, Object> statusToMap(StatusRecord record) {
		Map<String, Object> map = new HashMap();
		map.put("isPower", record.power);
		map.put("colorFlag", record.colorFlag);
		map.put("brightness", record.brightness / 100f);
		if (record.colorFlag == 0) {
			// Hue comes from the unsigned colour value scaled from 0–255 to 0–359 degrees and
			// saturation from 0–63 scaled to 0–1; colour value 128, saturation 63 and brightness
			// 100 give hue about 180.2, saturation 1 and value 1 for Color.HSVToColor, which
			// returns a packed ARGB int.
			float h = (float) (record.colorValue.byteValue() & 0x0ff) / 255f * 359f;
			float s = (float) record.saturation.byteValue() / 63f;
			int rgb = Color.HSVToColor(new float[]{h, s,
					record.brightness / 100f});
			map.put("rgb", rgb);
		} else if (record.colorFlag == 1) {
			// CCT is the unsigned colour value divided by 100, so 50 becomes 0.5.
			map.put("cct", (record.colorValue.byteValue() & 0x0ff) / 100f);
		}
		return map;
	}

	/**
	 * Must be assigned before any preference helper, putObject or getObject runs; each of them
	 * dereferences it directly.
	 */
	public static SharedPreferences preferences;

	public static void putString(String key, String value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// later get in the same process already sees the value.
		edit.apply();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public static float getFloat(String key, float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	public static void putFloat(String key, float value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putFloat(key, value);
		edit.apply();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	public static String getStringPref(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(key, value);
		edit.apply();
	}

	public static int getIntPref(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * Double-checked locking around the static instance field creates a single LocalStore; the
	 * singleton getters below follow the same pattern, each storing its instance in a static field
	 * of the class it builds.
	 */
	public static LocalStore getAccountManager() {
		if (LocalStore.instance == null) {
			synchronized (LocalStore.class) {
				if (LocalStore.instance == null) {
					LocalStore.instance = new LocalStore();
				}
			}
		}
		return LocalStore.instance;
	}

	public static DeviceRepository getSettingsStore() {
		if (DeviceRepository.INSTANCE == null) {
			synchronized (DeviceRepository.class) {
				if (DeviceRepository.INSTANCE == null) {
					DeviceRepository.INSTANCE = new DeviceRepository();
				}
			}
		}
		return DeviceRepository.INSTANCE;
	}
	public static UserService getUserRepository() {
		// A Retrofit service is created on every call but only used when the token client does not
		// exist yet.
		HttpUserApi httpUserApi = RetrofitServiceManager.create(HttpUserApi.class);
		if (TokenApiClient.instance == null) {
			synchronized (TokenApiClient.class) {
				if (TokenApiClient.instance == null) {
					TokenApiClient.instance = new TokenApiClient(httpUserApi);
				}
			}
		}
		TokenApiClient tokenApiClient = TokenApiClient.instance;

		if (LocalTokenStore.instance == null) {
			synchronized (LocalTokenStore.class) {
				if (LocalTokenStore.instance == null) {
					LocalTokenStore.instance = new LocalTokenStore();
				}
			}
		}

		// UserService is built last because it takes the token client and the local token store
		// created just above.
		if (UserService.instance == null) {
			synchronized (UserService.class) {
				if (UserService.instance == null) {
					UserService.instance = new UserService(tokenApiClient, LocalTokenStore.instance);
				}
			}
		}
		return UserService.instance;
	}

	public static ZenggerDataBase getDatabase( ) {
		// Using the application context keeps the database from referencing a shorter-lived
		// context such as an activity.
		Context appContext = AppContext.getInstance().context.getApplicationContext();
		if (ZenggerDataBase.instance == null) {
			synchronized (ZenggerDataBase.class) {
				if (ZenggerDataBase.instance == null) {
					RoomDatabase.Builder<ZenggerDataBase> builder =
							androidx.room.Room.databaseBuilder(appContext, ZenggerDataBase.class, "welrerio_DB");
					// Applies the 1-to-2 migration when an older database file is opened;
					// allowMainThreadQueries lets callers query on the UI thread without Room's
					// usual exception.
					builder.addMigrations(ZenggerDataBase.MIGRATION_1_2);

					builder.allowMainThreadQueries();
					ZenggerDataBase.instance = builder.build();
				}
			}
		}
		return ZenggerDataBase.instance;
	}
	public static HomeInfoRepository getHomeInfoRepository() {
		HttpHomeApi httpHomeApi = createHomeApi();
		if (HomeInfoRepository.instance == null) {
			synchronized (HomeApi.class) {
				if (HomeInfoRepository.instance == null) {
					HomeInfoRepository.instance = new HomeInfoRepository(httpHomeApi);
				}
			}
		}
		return HomeInfoRepository.instance;
	}
	/**
	 * A new HomeDataSources is built on every call for the given home id, sharing the home and
	 * account singletons.
	 */
	public static HomeDataSources createSession(long homeId) {
		return new HomeDataSources(homeId,
				getHomeRepository(), getAccountManager());
	}
	public static HomeApi getHomeRepository() {
		HttpHomeApi httpHomeApi =createHomeApi();
		HttpDeviceApi httpDeviceApi =createDeviceApi();
		if (HomeApi.instance == null) {
			synchronized (HomeApi.class) {
				if (HomeApi.instance == null) {
					HomeApi.instance = new HomeApi(httpHomeApi,httpDeviceApi);
				}
			}
		}
		return HomeApi.instance;
	}

	public static HttpDeviceApi createDeviceApi() {
		return RetrofitServiceManager.create(HttpDeviceApi.class);
	}

	public static HttpHomeApi createHomeApi() {
		return RetrofitServiceManager.create(HttpHomeApi.class);
	}

	public static DeviceInfoRepository getDeviceRepository(){
		HttpDeviceApi httpDeviceApi = createDeviceApi();
		if (DeviceInfoRepository.INSTANCE == null)
			synchronized (DeviceInfoRepository.class) {
				if (DeviceInfoRepository.INSTANCE == null)
					DeviceInfoRepository.INSTANCE = new DeviceInfoRepository(httpDeviceApi);
			}

		return DeviceInfoRepository.INSTANCE;
	}

	/**
	 * Dependencies are resolved first, so the settings store and device info repository exist
	 * before the device service that wraps them is created.
	 */
	public static app.device2.DeviceRepository getDeviceService() {
		DeviceRepository zggMeshRepo =
				getSettingsStore();
		DeviceInfoRepository repo = getDeviceRepository();
		if (app.device2.DeviceRepository.instance == null) {
			synchronized (app.device2.DeviceRepository.class) {
				if (app.device2.DeviceRepository.instance == null) {
					app.device2.DeviceRepository.instance =
							new app.device2.DeviceRepository(zggMeshRepo, repo);
				}
			}
		}

		return app.device2.DeviceRepository.instance;
	}

	public static GroupDetail toDeviceInfo(Device2 device) {
		GroupDetail deviceInfo = new GroupDetail();
		deviceInfo.extras = device.customAttributes;
		deviceInfo.attributes = device.selfAttributes;
		deviceInfo.createTime = device.deviceId;
		deviceInfo.title = device.entityType;
		deviceInfo.state = device.productId;
		deviceInfo.description = device.timeZone;
		deviceInfo.ownerAvatar = device.name;
		deviceInfo.icon = device.createTime;
		deviceInfo.homeId = device.homeId;
		deviceInfo.groupId = device.roomId;
		deviceInfo.level = device.version;
		deviceInfo.sortOrder = device.homeDisplayOrder;
		deviceInfo.count = device.roomDisplayOrder;
		deviceInfo.ownerName = device.macAddress;
		return deviceInfo;
	}


	public static SceneDetail toRoomDeviceInfo(Group2 roomDeviceInfo) {
		SceneDetail deviceInfo = new SceneDetail();
		deviceInfo.createTime = roomDeviceInfo.groupId;
		deviceInfo.icon = roomDeviceInfo.entityType;
		deviceInfo.name = roomDeviceInfo.name;
		deviceInfo.order = roomDeviceInfo.homeDisplayOrder;
		deviceInfo.sceneType = roomDeviceInfo.roomDisplayOrder;
		deviceInfo.updateTime = roomDeviceInfo.roomId;
		deviceInfo.enabled = roomDeviceInfo.groupAddress;
		deviceInfo.sceneState = roomDeviceInfo.deviceType;
		// The scene starts with an empty device list; Collections.emptyList is immutable, so
		// callers must replace it rather than add to it.
		deviceInfo.deviceIds = Collections.emptyList();
		return deviceInfo;
	}

	public static Bitmap decodeSampledBitmap(Context context, Uri uri, float destWidth, float destHeight) throws FileNotFoundException {
		if (!"content".equals(uri.getScheme()))
			throw new RuntimeException("unSupport uri");
		ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
		int width = options.outWidth;
		int height = options.outHeight;

		int wRatio = 1;

		if (height > destHeight || width > destWidth) {

			// The sample size is the smaller of the rounded width and height ratios, so 4000x3000
			// into 1000x1000 gives 4 and 3, and 3 is used; BitmapFactory rounds it down to a power
			// of two, here 2, and treats values below 1 as 1.
			wRatio = Math.round(width / destWidth);

			int hRatio = Math.round(height / destHeight);

			wRatio = hRatio < wRatio ? hRatio : wRatio;
		}
		options.inSampleSize = wRatio;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
		try {
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Serialises the object with Java serialisation, Base64-encodes it and stores it as a string
	 * under the runtime class name followed by the file suffix; getObject must be called with that
	 * same class to find it.
	 */
	public static void putObject(Serializable object, String file) {
		String key = object.getClass().getName() + file;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(object);

			String encoded = new String(Base64.encodeBase64(out.toByteArray()));

			SharedPreferences.Editor sp = preferences.edit();
			sp.putString(key, encoded);
			sp.apply();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static <T> T getObject(Class<T> clazz, String file) {
		String key = clazz.getName() + file;
		// A missing or empty entry gives null; decoding, stream and class lookup failures are
		// printed and also give null, and the cast to T is unchecked.
		String value = preferences.getString(key, "");
		if (value.equalsIgnoreCase("")) return null;
		byte[] bytes = value.getBytes();
		// decode the stored text back into the serialized bytes
		bytes = Base64.decodeBase64(bytes);
		ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(bytes);
		try {
			ObjectInputStream localObjectInputStream = new ObjectInputStream(localByteArrayInputStream);
			try {
				return (T) localObjectInputStream.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@org.jetbrains.annotations.Nullable
	public static final Boolean getAsBoolean(@NotNull Map<String, ? extends Object> map, @NotNull String key) {
		Object value = map.get(key);
		return (Boolean) (!(value instanceof Boolean) ? null : value);
	}

	@org.jetbrains.annotations.Nullable
	public static final Float getAsFloat(@NotNull Map<String, ? extends Object> map, @NotNull String key) {
		Object value = map.get(key);
		if (value != null) {
			String text = value.toString();
			if (text != null) {
				return StringsKt.toFloatOrNull(text);
			}
		}
		return null;
	}

	@org.jetbrains.annotations.Nullable
	public static final Integer getAsInt(@NotNull Map<String, ? extends Object> map, @NotNull String key) {
		Object value = map.get(key);
		if (value != null) {
			String text = value.toString();
			if (text != null) {
				return StringsKt.toIntOrNull(text);
			}
		}
		return null;
	}

	/**
	 * Wraps the text as an OkHttp request body with a UTF-8 JSON media type.
	 */
	public static RequestBody toJsonRequestBody(String content) {
		MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");
		RequestBody.Companion companion = RequestBody.Companion;
		return companion.create(content, mediaType);
	}

	public static HomeSummary toHomeInfo(@NonNull HomeInfoResponse response) {
		HomeSummary homeInfo = new HomeSummary();
		homeInfo.isDefault = response.isAdmin();
		homeInfo.homeId = response.getHomeId();
		homeInfo.name = response.getName();
		homeInfo.address = response.getRole();
		homeInfo.online = response.isStatus();
		List<HomeInfoResponse.Room> roomEntities = response.getRooms();
		List<GroupItem> groups = new ArrayList<>();
		// Each room becomes a GroupItem carrying its id and name, with the room's display order in
		// the type field.
		for (HomeInfoResponse.Room roomEntity : roomEntities) {
			GroupItem group = new GroupItem();
			group.type = roomEntity.displayOrder;
			group.title = roomEntity.name;
			group.groupId = roomEntity.id;
			groups.add(group);
		}
		homeInfo.groups = groups;
		homeInfo.roomCount = response.getDeviceCount();
		homeInfo.online = response.isStatus();
		homeInfo.shared = response.isActivated();
		return homeInfo;
	}

	public static Pair<Family, List<Room>> toHomeWithRooms(HomeInfoResponse response) {
		Family family = new Family();

		family.homeName = response.getRole();
		family.isDefault = response.isAdmin();
		family.homeId = response.getHomeId();
		family.displayOrder = response.getDisplayOrder();
		family.isShared = response.isActivated();
		family.createTime = response.getCreateTime();
		family.updateTime = response.getUpdateTime();
		family.address = response.getName();
		family.isOwner = response.isStatus();
		family.ownerUid = response.getOwnerUid();
		family.lastSyncTime = response.getHomeUserId();
		family.deviceCount = response.getDeviceCount();
		List<Room> rooms = new ArrayList<>();
		// Each Room is given the response's home id alongside its own id, name and display order.
		for (HomeInfoResponse.Room capableRoom : response.getRooms()) {
			Room room = new Room();
			room.displayOrder = capableRoom.displayOrder;
			room.roomId = capableRoom.id;
			room.name = capableRoom.name;
			room.homeId = response.getHomeId();
			rooms.add(room);
		}
		return Pair.<Family, List<Room>>create(family, rooms);
	}

	public static HomeSummary toHomeInfoEntity(@NonNull Family family) {
		HomeSummary entity = new HomeSummary();
		entity.isDefault = family.isDefault;
		entity.homeId = family.homeId;
		entity.name = family.address;
		entity.address = family.homeName;
		entity.online = family.isOwner;
		entity.shared = family.isShared;
		entity.roomCount = family.deviceCount;
		return entity;
	}


	/**
	 * Room converter pair with dateToLong; a null column value becomes a null Date.
	 */
	@TypeConverter
	public static Date longToDate(Long value) {
		return value == null ? null : new Date(value);
	}

	@TypeConverter
	public static Long dateToLong(Date value) {
		return value.getTime();
	}

	/**
	 * Stores the mesh key, password and LTK in the name, iconUrl and remark fields with status 1;
	 * buildMeshPacket reads them back from those same fields.
	 */
	public static DeviceInfo toMeshSettings(PrivateMeshInfo meshInfo) {
		DeviceInfo settings = new DeviceInfo(meshInfo.meshId);
		settings.status = 1;
		settings.remark = meshInfo.meshLtk;
		settings.iconUrl = meshInfo.messPwd;
		settings.name = meshInfo.meshKey;
		return settings;
	}

	@SneakyThrows
	public static void enterCommandMode(WifiSession request) {
		String ssid = null;
		// Two attempts, each after a 100 ms pause and with a 5000 ms wait; the first call that
		// does not throw ends the loop, even if its reply is null.
		for (int i = 0; i < 2; i++) {
			Thread.sleep(100);
			try {
				ssid = request.sendAndWait("HF-A11ASSISTHREAD", 5000);
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A null or empty reply means the handshake got no answer, so an exception is thrown
		// instead of sending the acknowledgement.
		if (ssid == null || ssid.equalsIgnoreCase("")) {
			throw new Exception("enterCMDModeTry failed");
		}
		// The "+ok" acknowledgement goes to port 48899 of the session host, the same port the quit
		// and reload commands use.
		request.socket.send("+ok".getBytes(), request.host, 48899);
		app.wifi.udp.DebugLog.log("enterCMDModeTry  OK");
	}

	public static PrivateMeshInfo toMeshEntity(
			GetPvtMeshResponse meshSetting) {
		PrivateMeshInfo meshInfo = new PrivateMeshInfo();
		meshInfo.meshId = meshSetting.getMeshId();
		meshInfo.meshKey = meshSetting.getMeshKey();
		meshInfo.messPwd = meshSetting.getMeshPassword();
		meshInfo.meshLtk = meshSetting.getMeshLtk();
		meshInfo.homeId = meshSetting.getHomeId();
		return meshInfo;
	}

	/**
	 * Sends the quit command twice without waiting for replies; closing the socket is left to the
	 * caller.
	 */
	public static void exitCommandMode(WifiSession request) {
		for (int i = 0; i < 2; i++) {
			request.socket.send("AT+Q\r".getBytes(), request.host, 48899);
		}
	}

	/**
	 * Switches the module at the host into command mode, sends the reload command and reports true
	 * once it is sent, without waiting for the device to restart; any failure sets code -99 with
	 * the exception message.
	 */
	public static Result2<Boolean> rebootDevice(String host) {

		Result2<Boolean> result = new Result2<Boolean>();
		WifiSession request = new WifiSession(host);

		try {
			if (request.connect() == false) {
				result.errorMessage = "open udp error!";
				result.code = -99;
				return result;
			}
			enterCommandMode(request);

			request.socket.send("AT+RELD\r".getBytes(), request.host, 48899);
			result.setValue(true);
		} catch (Exception e) {
			result.errorMessage = e.getMessage();
			result.code = -99;
			return result;
		} finally {
			// Leaving command mode and closing the socket sit in separate try blocks so a failing
			// exit still lets the socket close; both also run after the early returns.
			try {

				exitCommandMode(request);
				app.wifi.udp.DebugLog.log("existCMDModeTry  OK");
			} catch (Exception e) {
				TextHelper.logException(e, TextHelper.newBuilder("existCMDModeTry  error:"));
			}
			try {

				request.socket.close();
				app.wifi.udp.DebugLog.log("request.close()  OK");
			} catch (Exception e) {
				TextHelper.logException(e, TextHelper.newBuilder("request.close()  error:"));
			}
		}
		return result;
	}

	public static User toUser(UserAccount user) {

		User user0 = new User();
		user0.setAccountEmail(user.accountEmail);
		user0.setAccountPhone(user.accountPhone);
		user0.setServerCode(user.serverCode);
		user0.setServerName(user.serverName);
		user0.setUid(String.valueOf(user.uid));
		user0.setToken(user.region);
		user0.setWebApi(user.webApi);
		user0.setExperience(user.isGuest);
		user0.setName(user.name);
		user0.setType(user.type);
		user0.setHeadPic(user.headPic);
		user0.setChannelUser(user.channelUser);
		user0.setFaqApi(user.faqApi);
		// Push registration is marked only when both the device token and the extra field are
		// non-empty.
		user0.setRegisterPush(!TextUtils.isEmpty(user.deviceToken) && !TextUtils.isEmpty(user.extra));
		String name = "";
		// Guests are named after the phone's brand and model in uppercase; other users by email,
		// or by phone when the email is empty.
		if (user.isGuest) {
			name = Build.BRAND + " " + Build.MODEL;
			name = name.toUpperCase();
		} else if (TextUtils.isEmpty(user.accountEmail)) {
			name = user.accountPhone;
		} else {
			name = user.accountEmail;
		}
		user0.setUsername(name);
		return user0;
	}

	// Packet layout: 0xDD, command, 0x01, type, 2-byte length (low byte first), payload, checksum
	public static byte[] buildQueryPacket() {
		// Builds a fixed 8-byte query: command 0x06, type 0x01, one payload byte 0x01, then the
		// checksum over the first seven bytes.
		byte[] packet = new byte[8];
		packet[0] = (byte) 0xdd;
		packet[1] = 0x06;
		packet[2] = 0x01;
		packet[3] = 0x01;
		byte[] length = ByteUtils.intToBytes(1);
		// length[1] then length[0] go to bytes 4 and 5, the order parseIp and bytesToString read
		// back by passing {rec[5], rec[4]} to bytesToInt.
		packet[4] = length[1];
		packet[5] = length[0];
		packet[6] = 0x01;
		// Computed last, while slot 7 is still zero; checksum skips that slot in any case.
		packet[7] = AppHelper.checksum(packet);
		return packet;
	}

	public static byte[] buildWifiPacket(String ssid, String psw) {
		JsonObject factory = new JsonObject();
		factory.addProperty("SSID", ssid);
		factory.addProperty("PWD", psw);

		// The length counts bytes of the default-charset encoding, so a non-ASCII SSID or password
		// makes it longer than the character count; the frame is 6 header bytes, the payload, then
		// the checksum.
		byte[] json = factory.toString().getBytes();
		byte[] packet = new byte[7 + json.length];
		packet[0] = (byte) 0xdd;
		packet[1] = 0x05;
		packet[2] = 0x01;
		packet[3] = 0x02;
		byte[] length = ByteUtils.intToBytes(json.length);
		packet[4] = length[1];
		packet[5] = length[0];
		System.arraycopy(json, 0, packet, 6, json.length);
		packet[packet.length - 1] = AppHelper.checksum(packet);
		return packet;
	}

	/**
	 * Sends command 0x02 with the mesh key, password and LTK that toMeshSettings placed in name,
	 * iconUrl and remark, plus the node address as "adr".
	 */
	public static byte[] buildMeshPacket(DeviceInfo meshSettings, int address) {
		JsonObject factory = new JsonObject();
		factory.addProperty("key", meshSettings.name);
		factory.addProperty("pwd", meshSettings.iconUrl);
		factory.addProperty("ltk", meshSettings.remark);
		factory.addProperty("adr", address);

		byte[] json = factory.toString().getBytes();
		byte[] packet = new byte[7 + json.length];
		packet[0] = (byte) 0xdd;
		packet[1] = 0x02;
		packet[2] = 0x01;
		packet[3] = 0x02;
		byte[] length = ByteUtils.intToBytes(json.length);
		packet[4] = length[1];
		packet[5] = length[0];
		System.arraycopy(json, 0, packet, 6, json.length);
		packet[packet.length - 1] = AppHelper.checksum(packet);
		return packet;
	}

	/**
	 * Sends command 0x01 with the gateway registration data; the device id is written as text for
	 * both devName and subsName, the secret, keys, host and port come from the response, and cert,
	 * urlWeb and cdpid are fixed values.
	 */
	public static byte[] buildGatewayPacket(GatewayRegisterResponse response) {
		JsonObject factory = new JsonObject();
		factory.addProperty("devName", String
				.valueOf(response.getDeviceId()));
		factory.addProperty("subsName", String
				.valueOf(response.getDeviceId()));
		factory.addProperty("devSecret", response.getDeviceSecret());
		factory.addProperty("pubKey", response.getPubProductKey());
		factory.addProperty("subKey", response.getSubProductKey());
		factory.addProperty("url", response.getHost());
		factory.addProperty("port", response.getPort());
		factory.addProperty("cert", 0);
		factory.addProperty("urlWeb", "192.168.0.112:8081/MeshClouds/null");
		factory.addProperty("cdpid", "ZG");
		byte[] json = factory.toString().getBytes();
		byte[] packet = new byte[7 + json.length];
		packet[0] = (byte) 0xdd;
		packet[1] = 0x01;
		packet[2] = 0x01;
		packet[3] = 0x02;
		byte[] length = ByteUtils.intToBytes(json.length);
		packet[4] = length[1];
		packet[5] = length[0];
		System.arraycopy(json, 0, packet, 6, json.length);
		packet[packet.length - 1] = AppHelper.checksum(packet);
		return packet;

	}
}
