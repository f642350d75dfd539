package app.server.list;

import app.api.listener.ServerListListener;
import app.main.base.DialogHelper;
import app.main.base.ui.dialog.DialogMessage;
import app.ui.image.OneShot;

import java.util.List;

import welrerio.smarthomekit.user.sdk.bean.Server;

/**
 * Sends server-list loading results to the view model.
 */
public class ServerListCallback implements ServerListListener {

    public final ServerListViewModel viewModel;

    public ServerListCallback(ServerListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onServersLoaded(List<Server> list) {
        viewModel.serverList.l(list);
        // Publishes the list before calling requestLoading, so observers see the data when loading
        // state is updated.
        viewModel.requestLoading();
    }

    @Override
    public void onError(int code, String msg) {
        viewModel.requestLoading();
        DialogHelper.OnConfirmListener listener = confirmed -> ServerListViewModel.refresh(viewModel);
        // The error code is shown as the dialog title; confirming calls refresh.
        viewModel.dialogEvent.l(new OneShot<>(new DialogMessage("" + code, msg, listener)));
    }
}
