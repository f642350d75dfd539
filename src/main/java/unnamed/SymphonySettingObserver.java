package unnamed;

import app.core.ViewIds;
import app.control.model.SymphonyICTypeItem;
import kotlin.Pair;

import welrerio.smartapp.device.control.SymphonySettingActivity;

/**
 * One observer class serves several LiveData fields of SymphonySettingActivity; mode decides which
 * cast is applied to t and which view is updated, so a mismatched mode fails with a
 * ClassCastException.
 */
public final class SymphonySettingObserver<T> implements androidx.lifecycle.Observer<T> {
    public final int mode;
    public final Object target;

    public SymphonySettingObserver(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(T t) {
        switch (this.mode) {
            case 0:
                // Whenever point changes, sum is recomputed as point times part; for example,
                // point 10 and part 5 give sum 50. The multiplication is plain int arithmetic with
                // no overflow check.
                Integer num = (Integer) t;
                android.widget.TextView textView = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_point);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "tv_point");
                textView.setText(String.valueOf(num.intValue()));
                androidx.lifecycle.MutableLiveData<Integer> mutableLiveData = SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.target).sum;
                int intValue = num.intValue();
                Object partValue = SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.target).part.getValue();
                // part must already hold a value when point is first emitted, or this throws a
                // NullPointerException.
                kotlin.jvm.internal.Intrinsics.checkNotNull(partValue);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(partValue, "mViewModel.part.value!!");
                mutableLiveData.setValue(Integer.valueOf(intValue * ((Number) partValue).intValue()));
                SymphonySettingActivity.checkMusicSettings((SymphonySettingActivity) this.target);
                return;
            case 1:
                // This is the mirror of mode 0: sum becomes part times point, so whichever of the
                // two changes last sets the shown sum.
                Integer num2 = (Integer) t;
                android.widget.TextView textView2 = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_part);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView2, "tv_part");
                textView2.setText(String.valueOf(num2.intValue()));
                androidx.lifecycle.MutableLiveData<Integer> mutableLiveData2 = SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.target).sum;
                int intValue2 = num2.intValue();
                Object pointValue = SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.target).point.getValue();
                // point must already hold a value before part is emitted, for the same reason as
                // in mode 0.
                kotlin.jvm.internal.Intrinsics.checkNotNull(pointValue);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pointValue, "mViewModel.point.value!!");
                mutableLiveData2.setValue(Integer.valueOf(intValue2 * ((Number) pointValue).intValue()));
                SymphonySettingActivity.checkMusicSettings((SymphonySettingActivity) this.target);
                return;
            case 2:
                Integer num3 = (Integer) t;
                android.widget.TextView textView3 = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_music_point);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView3, "tv_music_point");
                textView3.setText(String.valueOf(num3.intValue()));
                return;
            case 3:
                Integer num4 = (Integer) t;
                android.widget.TextView textView4 = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_music_part);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView4, "tv_music_part");
                textView4.setText(String.valueOf(num4.intValue()));
                return;
            case 4:
                SymphonyICTypeItem icTypeItem = (SymphonyICTypeItem) t;
                android.widget.TextView textView5 = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_wiring);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView5, "tv_wiring");
                textView5.setText(icTypeItem.getIcTypeName());
                return;
            case 5:
                Pair pair = (Pair) t;
                android.widget.TextView textView6 = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_sorting);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView6, "tv_sorting");
                // The second element of the pair is the label that is shown; the first element is
                // not used here.
                textView6.setText((CharSequence) pair.getSecond());
                return;
            case 6:
                Integer num5 = (Integer) t;
                android.widget.TextView textView7 = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_sum);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView7, "tv_sum");
                textView7.setText(String.valueOf(num5.intValue()));
                return;
            case 7:
                Integer num6 = (Integer) t;
                android.widget.TextView textView8 = (android.widget.TextView) ((SymphonySettingActivity) this.target).findViewById(ViewIds.tv_music_sum);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView8, "tv_music_sum");
                textView8.setText(String.valueOf(num6.intValue()));
                return;
            default:
                throw null;
        }
    }
}
