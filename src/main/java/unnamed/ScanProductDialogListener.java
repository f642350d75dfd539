/*
 * Handles the two buttons of a dialog shown by ScanProductActivity. Id 0 closes the activity, and
 * id 1 starts scanning again through its ScanViewModel. After starting the scan, id 1 reads the
 * product name from the activity's intent and looks up its ProductEnum. When that product's entity
 * type equals the TCP_WIFI value, it shows the manual router-switch text view.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.device.scan.ScanViewModel;
import app.data.AppUtils;

import welrerio.smartapp.device.add.activity.ScanProductActivity;
import welrerio.smartapp.device.add.data.ProductEnum;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public final class ScanProductDialogListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Object owner;

    public ScanProductDialogListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.id == 0) {
            ((ScanProductActivity) this.owner).finish();
        } else if (this.id == 1) {
            ScanProductActivity activity = (ScanProductActivity) this.owner;
            ScanViewModel viewModel = activity.viewModel;
            if (viewModel != null) {
                viewModel.startScan();
                // The extra must hold the exact name of a ProductEnum constant; a missing extra
                // fails the not-null check, and any other name makes valueOf throw
                // IllegalArgumentException.
                String productName = activity.getIntent().getStringExtra("ARG_ENTITYTYPE_KEY");
                Intrinsics.checkNotNullExpressionValue(productName, "intent.getStringExtra(Bi…ity.ARG_PRODUCT_TYPE_KEY)");
                if (Intrinsics.areEqual(ProductEnum.valueOf(productName).getEntityType(), EntityTypeEnum.TCP_WIFI.getValue())) {
                    TextView textView = (TextView) ((ScanProductActivity) this.owner).findViewById(ViewIds.switchRouterManually);
                    Intrinsics.checkNotNullExpressionValue(textView, "switchRouterManually");
                    AppUtils.setVisible(textView, true);
                }
            } else {
                // An uninitialized view model is reported through
                // throwUninitializedPropertyAccessException and then throws.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else {
            // Other ids throw a NullPointerException.
            throw null;
        }
    }
}
