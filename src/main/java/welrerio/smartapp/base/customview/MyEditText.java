/*
 * Edit text that pins the cursor to the end of its text and swallows rapid repeat touches.
 */
package welrerio.smartapp.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText  extends AppCompatEditText {
    // for double-tap
    public long lastTouchTime=0;
    public MyEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every selection change is collapsed to the end, so the cursor cannot stay mid-text.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            long currentTime=System.currentTimeMillis();
            // A touch-down within 500 ms of the previous one is consumed before the default
            // handling sees it. The time is updated either way, so with downs at 0, 300 and 600 ms
            // only the first is passed on.
            if(currentTime-lastTouchTime<500){
                lastTouchTime=currentTime;
                return true;
            }else lastTouchTime=currentTime;
        }
        return super.onTouchEvent(event);
    }
}
