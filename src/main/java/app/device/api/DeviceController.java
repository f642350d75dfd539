/*
 * Declares the operations a device object offers: sending commands with an optional server
 * response mode, reading and writing properties, timed queries that return named bytes, and adding
 * or removing listeners, with a final destroy step. Results come back through ApiVoidCallback or
 * ApiValueCallback rather than return values.
 */
package app.device.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback2.DeviceCallback;
import app.model.NamedBytes;
import app.server.callback.ApiValueCallback;
import app.server.callback.ApiVoidCallback;

import java.util.Map;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode;

public interface DeviceController {
  void refresh(@NonNull ApiVoidCallback callback);

  /**
   * 发送设备指令。
   */
  void sendCommand(int funId,Map<String,Object> params);

  /**
   * 发送设备指令。
   *
   * @param mode 服务端响应模式。
   */
  void sendCommandWithMode(int funId,@NonNull ZGSendCommandMode mode,Map<String,Object> params);
  /**
   * Takes the same arguments as sendCommandWithMode, in a different order.
   */
  void sendCommand(int funId,Map<String,Object> params,@NonNull ZGSendCommandMode mode);

  /**
   * 发送设备指令，服务端响应模式为自动。
   */
  void updateAttributes(int funId,Map<String,Object> params);

  void readProperty(@NonNull String name, @NonNull ApiVoidCallback callback);

  /**
   * 更新设备的描述信息。
   */
  void updateProperties(Map<String, Object> attributes, ApiVoidCallback callback);

  /**
   * 请求查询设备信息。
   */
  void queryWithTimeout(@NonNull int funId ,@Nullable Map<String, Object> params, long timeoutMillis, ApiValueCallback<NamedBytes> callback);

  void addListener(@NonNull DeviceCallback listener);
  void removeListener(DeviceCallback listener);
  /**
   * In AbstractDevice, later listener and request calls throw after this.
   */
  void onDestroy();
  EntityTypeEnum getEntityType();
}
