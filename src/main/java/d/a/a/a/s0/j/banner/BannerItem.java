/*
 * Holds one banner's image resources, tint flag and arrow choice, plus the image views it was last
 * bound to, so a later colour change can reach the visible image.
 */
package d.a.a.a.s0.j.banner;

import android.widget.ImageView;

public class BannerItem {
    public int imageRes;
    public int secondaryImageRes;

    public int position;

    public ImageView image;
    public ImageView secondaryImage;

    public boolean tinted = false;
    public boolean hasArrows = false;
    public int arrowType = 1;

    /**
     * Single-image form: there is no secondary image, arrows are off and arrowType stays at 1.
     */
    public BannerItem(int position, int imageRes, boolean tinted){
        this.imageRes = imageRes;
        this.position = position;
        this.secondaryImageRes = 0;
        this.tinted = tinted;
    }

    public BannerItem(int position, int imageRes, int secondaryImageRes, boolean tinted, boolean arrows, int arrowType){
        this.imageRes = imageRes;
        this.position = position;
        this.secondaryImageRes = secondaryImageRes;
        this.tinted = tinted;
        this.hasArrows = arrows;
        this.arrowType = arrowType;
    }

    public boolean isTinted() {
        return tinted;
    }

    /** The item's group, which its arrow type gives. */
    public int getGroup() {
        return arrowType;
    }

    /**
     * Does nothing before the item has been bound, or when it is not tinted.
     */
    public void applyColorFilter(int color){
        if(tinted && this.image != null){
            this.image.setColorFilter(color);
        }
    }
}
