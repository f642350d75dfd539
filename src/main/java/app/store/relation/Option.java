/*
 * Describes a labelled option with a stamp and an integer range, compared by value.
 */
package app.store.relation;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class Option {
    public String label;
    public long stamp;
    public int minValue;
    public int maxValue;

    public long itemId;

    @Override
    public boolean equals(@Nullable Object obj) {
        // itemId is left out of the comparison, so options that differ only in item id are equal;
        // anything that is not an Option, null included, falls back to an identity check and is
        // unequal.
        if(obj instanceof Option){
            Option op = (Option) obj;
            return TextUtils.equals(label,op.label)
                    && op.stamp==stamp
                    && minValue==op.minValue
                    && maxValue==op.maxValue;
        }
        return super.equals(obj);
    }
}
