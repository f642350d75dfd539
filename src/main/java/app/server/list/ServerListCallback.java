/*
 * Receives the result of loading the server list for ServerListViewModel. A loaded list goes into
 * serverList, which recomputes the view model's rows. An error posts a one-shot choice dialog
 * whose confirm action calls ServerListViewModel.refresh.
 */
package app.server.list;

import app.api.listener.ServerListListener;
import app.base.BaseActivity;
import app.colorful.dialog.ChoiceItem;
import app.ui.image.OneShot;

import java.util.List;

import welrerio.smarthomekit.user.sdk.bean.Server;

public class ServerListCallback implements ServerListListener {

    public final ServerListViewModel viewModel;

    public ServerListCallback(ServerListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onServersLoaded(List<Server> list) {
        viewModel.serverList.setValue(list);
        viewModel.requestLoading();
    }

    @Override
    public void onError(int code, String msg) {
        viewModel.requestLoading();
        BaseActivity.ConfirmCallback listener = confirmed -> ServerListViewModel.refresh(viewModel);
        // The ChoiceItem receives the numeric error code converted to a string.
        viewModel.messageEvent.setValue(new OneShot<>(new ChoiceItem("" + code, msg, listener)));
    }
}
