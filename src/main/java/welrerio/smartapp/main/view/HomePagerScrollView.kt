package welrerio.smartapp.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import app.callback.FlagCheck

internal class HomePagerScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(
    context, attrs
),
    FlagCheck {
    // True only while the state is set and the content can still scroll up
    override fun check(state: Boolean): Boolean {
        // A negative direction asks whether content can scroll towards the top, that is whether it
        // is scrolled down at all.
        return state && canScrollVertically(-1)
    }
}
