package welrerio.smartapp.main.view

import android.content.Context
import android.util.AttributeSet
import app.callback.FlagCheck
import com.google.android.material.appbar.AppBarLayout

internal class HomePageAppBarLayout(
    context: Context,
    attrs: AttributeSet?
) : AppBarLayout(
    context, attrs
), FlagCheck {
    private var verticalOffset = 0

    init {
        // The latest offset is cached because check is called outside the listener; zero means
        // fully expanded and negative values mean scrolled up.
        addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout?, verticalOffset: Int ->
                this.verticalOffset = verticalOffset
            })
    }

    // True only while the state is set and the bar is moved away from its expanded position
    override fun check(state: Boolean): Boolean {
        return state && verticalOffset < 0
    }
}
