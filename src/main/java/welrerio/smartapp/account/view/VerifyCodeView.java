/*
 * Builds the code input entirely in code: a row of six equal cells, each a large centred TextView
 * over a thin line, with a transparent EditText covering the row. The EditText takes the digits,
 * capped at six, and a VerifyCodeTextWatcher given this view reacts to its changes. The cells and
 * lines are kept in arrays by position.
 */
package welrerio.smartapp.account.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.AppUtils;
import app.ui.verifycode.VerifyCodeTextWatcher;
import welrerio.smartapp.R;

/**
 * Six-cell input for a verification code: one hidden field takes the typing and each cell shows
 * one character over a bottom line that darkens once the cell is filled.
 */
public class VerifyCodeView extends FrameLayout {

    /** Told when the code has been typed in full. */
    public interface InputCompleteListener {
    }

    /**
     * Sets both the number of cells and the most characters the field accepts.
     */
    public static final int CELLS = 6;

    public EditText editText;
    public String editContent = "";
    public InputCompleteListener inputCompleteListener;
    public TextView[] digitViews = new TextView[CELLS];
    public View[] lineViews = new View[CELLS];

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp times density, with the casts dropping fractions. For example, at
        // density 2.75 the margins are 16 px, each cell is 121 px high and the line is 2 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CELLS; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            // A width of 0 with weight 1 makes the six cells share the row's width equally.
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            cellParams.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
            TextView digit = new TextView(context);
            digit.setGravity(Gravity.CENTER);
            digit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cell.addView(digit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
            View line = new View(context);
            line.setBackgroundColor(AppUtils.getColor(R.color.un_focus_text_color));
            // The line is at least 1 px, so it stays visible where density is below 1.
            cell.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.max(1, density)));
            row.addView(cell, cellParams);
            digitViews[i] = digit;
            lineViews[i] = line;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The field lies over the cells, invisible but focusable, so a tap anywhere types into it.
        editText = new EditText(context);
        // The number input class brings up a numeric keyboard.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CELLS)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and a hidden cursor mean only the cells show what was typed.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new VerifyCodeTextWatcher(this));
    }

    /**
     * Returns editContent, which starts empty.
     */
    public String getEditContent() {
        return editContent;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }
}
