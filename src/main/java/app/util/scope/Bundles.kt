package app.util.scope

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * A bundle holding each pair's value under its key.
 */
fun pairsToBundle(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
