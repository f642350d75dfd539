/*
 * Lazily created singleton that turns Server beans into list rows. A server is marked as
 * recommended when the device locale's country appears in its recommended nation codes.
 */
package app.server;

import app.login.ui.ServerItem;
import app.data.AppUtils;

import java.util.List;

import welrerio.smartapp.WelrerioApp;
import welrerio.smarthomekit.user.sdk.bean.Server;

public final class ServerManager {

    public static ServerManager instance;

    public static ServerManager getInstance() {
        if (instance == null) {
            synchronized (ServerManager.class) {
                if (instance == null) {
                    instance = new ServerManager();
                }
            }
        }
        return instance;
    }

    public final boolean isRecommendedNation(Server server) {
        String country = WelrerioApp.instance.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        // The match is an exact string comparison: the country "DE" matches only when nationCodes
        // contains "DE".
        return server.getRecommend().nationCodes.contains(country);
    }

    public List<ServerItem> toItems(List<Server> list) {
        // The recommended flag also serves as the initial selected flag for each row.
        return AppUtils.mapList(list, t -> new ServerItem(isRecommendedNation(t), t, isRecommendedNation(t)));
    }
}
