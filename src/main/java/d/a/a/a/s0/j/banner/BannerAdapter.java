/*
 * Supplies banner pages for a horizontally looping RecyclerView. The adapter reports
 * Integer.MAX_VALUE items and maps each position onto the item list with a modulo, so the list
 * appears endless. Each holder sizes its page to the parent width minus 60dp, loads images through
 * a shared LruCache keyed by resource id, applies tints and shows at most one of four arrows. It
 * also stores the bound image views back into the BannerItem so its tint can change later.
 */
package d.a.a.a.s0.j.banner;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.text.TextHelper;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.util.List;

import welrerio.smartapp.R;
import welrerio.smarthomekit.http.BaseObservable;

public class BannerAdapter extends RecyclerView.Adapter {

    /**
     * The list must hold at least one item, because binding takes the position modulo its size.
     */
    public List<BannerItem> items;
    public DimenUtils sizeHelper = new DimenUtils();

    /**
     * One eighth of the maximum heap, used as the LruCache maximum size.
     */
    public int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 8);
    public LruCache<Integer, BitmapDrawable> bitmapCache;

    /**
     * A zero tintColor makes bind clear the main image's filter. A zero secondaryTint leaves the
     * second image's filter as it was.
     */
    public int tintColor = 0;
    public int secondaryTint = 0;
    public BannerItem pendingItem = null;

    public BannerAdapter(List<BannerItem> items){
        this.items = items;
        this.bitmapCache = new LruCache<>(cacheSize);
    }

    /**
     * With 3 items, position 7 binds item 1. The shared sizeHelper, cache and tints are handed
     * over on every bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BannerViewHolder)holder)
                .bind(items.get(position % items.size()), sizeHelper,position, bitmapCache, tintColor, secondaryTint);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TextHelper.inflateView(parent, R.layout.banner_item, parent, false);
        // leave room for the neighbouring pages on both sides
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The width is also kept in sizeHelper.itemWidth so bind can reapply it to recycled views.
        // The 60dp matches the 2 * (15 + 15) dp that BannerLayoutListener subtracts using
        // BannerScaleHelper's default paddings.
        layoutParams.width = sizeHelper.itemWidth = parent.getWidth() - DimenUtils.dpToPx(view.getContext(), 60);
        view.setLayoutParams(layoutParams);
        return new BannerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // BannerScaleHelper's edge checks compare positions against this count.
        return Integer.MAX_VALUE;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public ImageView bannerImage2;

        public ImageView arrow1;
        public ImageView arrow2;
        public ImageView arrow3;
        public ImageView arrow4;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.banner_image);
            bannerImage2 = itemView.findViewById(R.id.banner_image2);

            arrow1 = itemView.findViewById(R.id.iv_arrow);
            arrow2 = itemView.findViewById(R.id.iv_arrow2);
            arrow3 = itemView.findViewById(R.id.iv_arrow3);
            arrow4 = itemView.findViewById(R.id.iv_arrow4);
        }

        void bind(final BannerItem item, DimenUtils sizeHelper, int position, LruCache<Integer, BitmapDrawable> bitmapCache, int tintColor, int secondaryTint) {
            int padding = DimenUtils.dpToPx(itemView.getContext(), 15);
            itemView.setPadding(padding, 0, padding, 0);

            // extra margin before the first and after the last item
            int leftMargin = position == 0 ? DimenUtils.dpToPx(itemView.getContext(), 15) + padding : 0;
            // Only the first and last virtual positions get an outer margin of 15dp plus the
            // padding; every other position gets zero.
            int rightMargin = position == Integer.MAX_VALUE - 1 ? DimenUtils.dpToPx(itemView.getContext(), 15) + padding : 0;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Margins are rewritten only when one of them differs, but the width is set on every
            // bind because holders are reused.
            if (layoutParams.leftMargin != leftMargin || layoutParams.topMargin != 0 || layoutParams.rightMargin != rightMargin
                    || layoutParams.bottomMargin != 0) {
                layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
            }
            layoutParams.width = sizeHelper.itemWidth;
            itemView.setLayoutParams(layoutParams);

            // On a cache miss, an Observable reads the drawable from resources, stores it under
            // its resource id and emits it, and the subscriber sets it on this holder's image. On
            // a hit, the image is set directly.
            BitmapDrawable bd = bitmapCache.get(item.imageRes);
            if (bd == null) {
                BaseObservable.observe(Observable.create(emitter -> {
                    BitmapDrawable d = (BitmapDrawable)itemView.getContext().getResources().getDrawable(item.imageRes);

                    bitmapCache.put(item.imageRes, d);
                    emitter.onNext(d);
                })).subscribe(d -> {
                    BitmapDrawable drawable = (BitmapDrawable) d;
                    bannerImage.setImageDrawable(drawable);
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            } else {
                bannerImage.setImageDrawable(bd);
            }

            // The main image is tinted only when the adapter has a tint and the item opts in.
            // Otherwise a transparent filter replaces any tint left from a recycled view.
            if(tintColor != 0 && item.tinted){
                bannerImage.setColorFilter(tintColor);
            }
            else{
                bannerImage.setColorFilter(Color.TRANSPARENT);
            }

            // A zero secondary id hides the second image with INVISIBLE, which keeps its space in
            // the layout.
            if(item.secondaryImageRes != 0){
                bannerImage2.setVisibility(View.VISIBLE);
                BitmapDrawable bd2 = bitmapCache.get(item.secondaryImageRes);
                if (bd2 == null) {
                    BaseObservable.observe(Observable.create(emitter -> {
                        BitmapDrawable d = (BitmapDrawable)itemView.getContext().getResources().getDrawable(item.secondaryImageRes);

                        bitmapCache.put(item.secondaryImageRes, d);
                        emitter.onNext(d);
                    })).subscribe(d -> {
                        BitmapDrawable drawable = (BitmapDrawable) d;
                        bannerImage2.setImageDrawable(drawable);
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                } else {
                    bannerImage2.setImageDrawable(bd2);
                }

                if(secondaryTint != 0){
                    bannerImage2.setColorFilter(secondaryTint);
                }
            }
            else{
                bannerImage2.setVisibility(View.INVISIBLE);
            }

            // These references let BannerItem.applyColorFilter retint the image later without a
            // rebind.
            item.image = bannerImage;
            item.secondaryImage = bannerImage2;

            if(item.hasArrows){
                // arrowType 2, 3 and 4 show the matching arrow. Any other value, including the
                // default 1, shows the first arrow.
                if(item.arrowType == 2){
                    arrow1.setVisibility(View.GONE);
                    arrow2.setVisibility(View.VISIBLE);
                    arrow3.setVisibility(View.GONE);
                    arrow4.setVisibility(View.GONE);
                }
                else if (item.arrowType == 3){
                    arrow1.setVisibility(View.GONE);
                    arrow2.setVisibility(View.GONE);
                    arrow3.setVisibility(View.VISIBLE);
                    arrow4.setVisibility(View.GONE);
                }
                else if (item.arrowType == 4){
                    arrow1.setVisibility(View.GONE);
                    arrow2.setVisibility(View.GONE);
                    arrow3.setVisibility(View.GONE);
                    arrow4.setVisibility(View.VISIBLE);
                }
                else{
                    arrow1.setVisibility(View.VISIBLE);
                    arrow2.setVisibility(View.GONE);
                    arrow3.setVisibility(View.GONE);
                    arrow4.setVisibility(View.GONE);
                }
            }
            else{
                arrow1.setVisibility(View.GONE);
                arrow2.setVisibility(View.GONE);
                arrow3.setVisibility(View.GONE);
                arrow4.setVisibility(View.GONE);
            }
        }
    }
}
