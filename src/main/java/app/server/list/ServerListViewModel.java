/*
 * Holds the server list and derives its rows. Each new value of serverList is mapped through
 * filterServers into servers: ServerManager turns the list into items, and the item whose code
 * equals selectedCode is marked selected.
 */
package app.server.list;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.user.UserManager;
import app.server.callback.ApiCallback;
import app.server.ServerManager;
import app.login.ui.ServerItem;
import app.base.EventViewModel;

import java.util.List;

import welrerio.smarthomekit.user.sdk.bean.Server;

public class ServerListViewModel extends EventViewModel {

    /**
     * Selection is applied only when the mapping runs, so this must be set before serverList
     * changes.
     */
    public String selectedCode;
    public MutableLiveData<List<Server>> serverList = new MutableLiveData<>();
    public ApiCallback repository;
    public final MutableLiveData<Server> selectedServer = new MutableLiveData<>();
    public ServerManager serverManager;
    public final LiveData<List<ServerItem>> servers;

    public ServerListViewModel() {
        this.repository = UserManager.getInstance();
        this.serverManager = ServerManager.getInstance();
        this.servers = Transformations.map(serverList, this::filterServers);
    }

    public List<ServerItem> filterServers(List<Server> list) {
        List<ServerItem> items = serverManager.toItems(list);
        // With no selected code, the selected flags stay as toItems set them, which is true for
        // recommended servers.
        if (TextUtils.isEmpty(selectedCode)) {
            return items;
        }
        // With a code set, every non-matching item is cleared. For example, code "eu" over the
        // servers eu and us leaves only eu selected.
        for (ServerItem item : items) {
            if (item.server.getCode().equals(selectedCode)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        return items;
    }

    public static void refresh(ServerListViewModel self) {
        self.cancelAndFinish();
    }

}
