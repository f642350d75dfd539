/*
 * Inflates a layout of sixteen image views and recolors each one's GradientDrawable from an array
 * of colors.
 */
package welrerio.smartapp.device.control.view.SymphonyView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import welrerio.smartapp.R;

public class StripView extends LinearLayout {

    /**
     * Entry i holds the view with id v(i+1), in layout order.
     */
    public ImageView[] imageViews = new ImageView[16];

    public StripView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.strip_view, null);
        addView(view);
        imageViews[0] = view.findViewById(R.id.v1);
        imageViews[1] = view.findViewById(R.id.v2);
        imageViews[2] = view.findViewById(R.id.v3);
        imageViews[3] = view.findViewById(R.id.v4);
        imageViews[4] = view.findViewById(R.id.v5);
        imageViews[5] = view.findViewById(R.id.v6);
        imageViews[6] = view.findViewById(R.id.v7);
        imageViews[7] = view.findViewById(R.id.v8);
        imageViews[8] = view.findViewById(R.id.v9);
        imageViews[9] = view.findViewById(R.id.v10);
        imageViews[10] = view.findViewById(R.id.v11);
        imageViews[11] = view.findViewById(R.id.v12);
        imageViews[12] = view.findViewById(R.id.v13);
        imageViews[13] = view.findViewById(R.id.v14);
        imageViews[14] = view.findViewById(R.id.v15);
        imageViews[15] = view.findViewById(R.id.v16);
    }

    /**
     * val needs at least 16 entries, and a null entry leaves that view's color unchanged. Each
     * view's drawable must be a GradientDrawable, since it is cast before the color is set.
     */
    public void applyColors(Integer[] val) {
        for (int i = 0; i < imageViews.length; i++) {
            if (val[i] != null) {
                GradientDrawable gd = (GradientDrawable) imageViews[i].getDrawable();
                if (gd != null) {
                    gd.setColor(val[i]);
                    imageViews[i].setImageDrawable(gd);
                }
            }
        }
    }
}
