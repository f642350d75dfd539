package d.a.a.a.s0.j.banner;

import android.content.Context;

/**
 * Page width shared by the banner's adapter and its view holders, and dp to pixel conversion.
 */
public class DimenUtils {

    /** Width in pixels of one banner page. */
    public int itemWidth;

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
