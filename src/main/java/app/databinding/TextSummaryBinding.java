/*
 * Declares the title and value text views of a two-line summary row and two bindable inputs, a
 * server item and a server list view model, each with an abstract setter.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.login.ui.ServerItem;
import app.server.list.ServerListViewModel;

public abstract class TextSummaryBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @Bindable
    public ServerItem mSummaryItem;
    @Bindable
    public ServerListViewModel mDetailItem;

    /**
     * Only the two text views are kept as fields; the root view goes to the base class.
     */
    public TextSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public abstract void setSummaryItem(@Nullable ServerItem summaryItem);

    public abstract void setDetailItem(@Nullable ServerListViewModel detailItem);
}
