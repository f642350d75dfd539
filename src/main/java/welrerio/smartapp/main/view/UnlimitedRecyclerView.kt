package welrerio.smartapp.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class UnlimitedRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    // Measures with a practically unbounded height so that every item gets laid out
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The height bound is Int.MAX_VALUE shifted right by two because the top two bits of a
        // measure spec hold its mode.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
