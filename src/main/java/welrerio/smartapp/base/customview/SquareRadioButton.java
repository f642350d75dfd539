/*
 * Radio button, styled by the theme's radioButtonStyle, whose height is forced to match its
 * measured width.
 */
package welrerio.smartapp.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import welrerio.smartapp.R;

public class SquareRadioButton extends RadioButton {

  public SquareRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs, R.attr.radioButtonStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    int childWidthSize = getMeasuredWidth();
    // The default-measured width becomes an EXACTLY spec for both sides, so a 120 px width gives a
    // 120 by 120 button.
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
