/*
 * Describes device commands for the library's proxy, which ProvisionCallback builds through
 * TransmitterFactory.TransmitHandler: each @Request method sends a JSON body under the given
 * command id and returns a BleCall for the typed reply, while the @Publish method returns nothing
 * to wait on.
 */
package ble.wifi;

import com.example.blelibrary.client.annotaion.BleTransmit;
import com.example.blelibrary.client.annotaion.CmdId;
import com.example.blelibrary.client.annotaion.JsonBody;
import com.example.blelibrary.client.annotaion.Publish;
import com.example.blelibrary.client.annotaion.Request;
import com.example.blelibrary.client.annotaion.Timeout;
import com.example.blelibrary.protocol.CloudParam;
import com.example.blelibrary.protocol.ConfigRouterParam;
import com.example.blelibrary.protocol.WifiNetworkInfo;
import com.example.blelibrary.protocol.WifiState;
import com.example.blelibrary.protocol.standard.Response;

import vendor.ble.client.call.BleCall;

@BleTransmit
public interface WifiTransmitter {

    @Request
    BleCall<Response<WifiNetworkInfo>> getWifiNetworkInfo(@CmdId int cmdId, @JsonBody String jsonBody);

    @Request
    BleCall<Response<WifiState>> configRouter(@CmdId int cmdId, @Timeout int timeout, @JsonBody ConfigRouterParam params);

    @Request
    BleCall<Response<WifiState>> getWifiState(@CmdId int cmdId, @JsonBody String jsonBody);

    @Request
    BleCall<Response<String>> requestCloud(@CmdId int cmdId, @JsonBody CloudParam params);

    @Publish
    void publishCommand(@CmdId int cmdId, @JsonBody String jsonBody);

}
