/*
 * Observer that copies each LiveData value of a SymphonySettingActivity into its TextView, with
 * the field chosen by mode. Modes 0 and 1 also keep the view model's sum equal to point times
 * part: the value that changed is multiplied by the current value of the other one, and the music
 * settings are checked again afterwards. Modes 2 to 7 only display their value, and mode 6 is the
 * one that shows a sum.
 */
package unnamed;

import app.core.ViewIds;
import app.control.model.SymphonyICTypeItem;
import kotlin.Pair;

import welrerio.smartapp.device.control.SymphonySettingActivity;

public final class SymphonySettingObserver<T> implements androidx.lifecycle.Observer<T> {
    public final int mode;
    public final Object target;

    public SymphonySettingObserver(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(T t) {
        switch (this.mode) {
            case 0:
                // A null value arriving here makes intValue() below throw a NullPointerException.
                Integer point = (Integer) t;
                android.widget.TextView tvPoint = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_point);
                // Throws, naming the view, if findViewById found no view with that id, before
                // setText is attempted.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvPoint, "tv_point");
                tvPoint.setText(String.valueOf(point.intValue()));
                androidx.lifecycle.MutableLiveData<Integer> mutableLiveData = SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.target).sum;
                int intValue = point.intValue();
                // Part is read from the view model rather than passed in; the two checks throw if
                // part holds no value yet, so point must not be emitted before part has been set.
                Object partValue = SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.target).part.getValue();
                kotlin.jvm.internal.Intrinsics.checkNotNull(partValue);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(partValue, "mViewModel.part.value!!");
                // Example: point 30 with part 4 stores sum 120. This is plain int multiplication,
                // so a product above Integer.MAX_VALUE wraps around.
                mutableLiveData.setValue(Integer.valueOf(intValue * ((Number) partValue).intValue()));
                // Called after sum has been set, so anything it reads from sum sees the new
                // product.
                SymphonySettingActivity.checkMusicSettings((SymphonySettingActivity) this.target);
                return;
            case 1:
                Integer part = (Integer) t;
                android.widget.TextView tvPart = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_part);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvPart, "tv_part");
                tvPart.setText(String.valueOf(part.intValue()));
                androidx.lifecycle.MutableLiveData<Integer> mutableLiveData2 = SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.target).sum;
                int intValue2 = part.intValue();
                // Mirror of mode 0 with the roles swapped: part is the new value and point is read
                // from the view model, so part 5 with point 20 stores sum 100.
                Object pointValue = SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.target).point.getValue();
                kotlin.jvm.internal.Intrinsics.checkNotNull(pointValue);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pointValue, "mViewModel.point.value!!");
                mutableLiveData2.setValue(Integer.valueOf(intValue2 * ((Number) pointValue).intValue()));
                // Both factor observers end with this check, so it runs once per change of either
                // point or part.
                SymphonySettingActivity.checkMusicSettings((SymphonySettingActivity) this.target);
                return;
            case 2:
                Integer musicPoint = (Integer) t;
                android.widget.TextView tvMusicPoint = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_music_point);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvMusicPoint, "tv_music_point");
                tvMusicPoint.setText(String.valueOf(musicPoint.intValue()));
                return;
            case 3:
                Integer musicPart = (Integer) t;
                android.widget.TextView tvMusicPart = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_music_part);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvMusicPart, "tv_music_part");
                tvMusicPart.setText(String.valueOf(musicPart.intValue()));
                return;
            case 4:
                SymphonyICTypeItem icTypeItem = (SymphonyICTypeItem) t;
                android.widget.TextView tvWiring = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_wiring);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvWiring, "tv_wiring");
                // Only the type's name is shown, not the item itself.
                tvWiring.setText(icTypeItem.getIcTypeName());
                return;
            case 5:
                Pair pair = (Pair) t;
                android.widget.TextView tvSorting = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_sorting);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvSorting, "tv_sorting");
                // Only the Pair's second element is shown, and it is cast to CharSequence, so a
                // second value of any other type throws ClassCastException.
                tvSorting.setText((CharSequence) pair.getSecond());
                return;
            case 6:
                Integer sum = (Integer) t;
                android.widget.TextView tvSum = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_sum);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvSum, "tv_sum");
                tvSum.setText(String.valueOf(sum.intValue()));
                return;
            case 7:
                Integer musicSum = (Integer) t;
                android.widget.TextView tvMusicSum = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_music_sum);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvMusicSum, "tv_music_sum");
                tvMusicSum.setText(String.valueOf(musicSum.intValue()));
                return;
            default:
                // Any other mode throws a NullPointerException.
                throw null;
        }
    }
}
