/*
 * Shows server regions in a plain ListView. The list fetched by UserManager fills both servers and
 * the adapter in the same order, so a tapped row's position picks its Server. That Server goes
 * back as the "server" result and the screen closes.
 */
package welrerio.smartapp.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.api.listener.ServerListListener;
import app.base.BaseActivity;
import app.data.AppUtils;
import app.user.UserManager;

import welrerio.smarthomekit.user.sdk.bean.Server;

/**
 * Lists the server regions that the cloud offers; tapping one returns it to the caller under the
 * "server" extra.
 */
public class SelectServerActivity extends BaseActivity {

    /**
     * Kept in step with the adapter row for row, so an item position indexes it directly.
     */
    public final List<Server> servers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("server", servers.get(position)));
            finish();
        });
        UserManager.getInstance().fetchServers(new ServerListListener() {
            @Override
            public void onServersLoaded(List<Server> list) {
                // Each load replaces the previous list rather than adding to it.
                servers.clear();
                servers.addAll(list);
                adapter.clear();
                for (Server server : list) {
                    adapter.add(server.getServerName());
                }
            }

            @Override
            public void onError(int code, String devMsg) {
                // On failure the list stays as it was and devMsg is shown in a toast.
                AppUtils.showToast(devMsg);
            }
        });
    }
}
