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

/**
 * Id 0 closes the activity, and id 1 restarts scanning; owner is the ScanProductActivity.
 */
public final class ScanProductDialogListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Object owner;

    public ScanProductDialogListener(int i, Object obj) {
        this.id = i;
        this.owner = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.id;
        if (i2 == 0) {
            ((ScanProductActivity) this.owner).finish();
        } else if (i2 == 1) {
            ScanProductActivity scanProductActivity = (ScanProductActivity) this.owner;
            ScanViewModel scanViewModel = scanProductActivity.viewModel;
            if (scanViewModel != null) {
                scanViewModel.startScan();
                // The extra must name a ProductEnum constant, since valueOf throws for any other
                // string.
                String stringExtra = scanProductActivity.getIntent().getStringExtra("ARG_ENTITYTYPE_KEY");
                Intrinsics.checkNotNullExpressionValue(stringExtra, "intent.getStringExtra(Bi…ity.ARG_PRODUCT_TYPE_KEY)");
                // Only TCP Wi-Fi products show the option to switch the router manually; the scan
                // restarts for all products.
                if (Intrinsics.areEqual(ProductEnum.valueOf(stringExtra).getEntityType(), EntityTypeEnum.TCP_WIFI.getValue())) {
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
            throw null;
        }
    }
}
