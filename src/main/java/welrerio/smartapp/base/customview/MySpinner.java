/*
 * Spinner subclass whose protected no-argument constructor passes a null Context to Spinner.
 */
package welrerio.smartapp.base.customview;

import android.os.Build;
import android.widget.Spinner;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class MySpinner extends Spinner {
    protected MySpinner() {
        super(null);
    }
}
