/*
 * Turns home info into a display name: the home's name when present and activated, otherwise the
 * default home name string.
 */
package app.scene.edit

import androidx.arch.core.util.Function
import app.data.AppUtils.getApplicationString
import app.home.detail.HomeInfo
import welrerio.smartapp.R

class HomeNameMapper : Function<HomeInfo?, String> {
    override fun apply(homeInfo: HomeInfo?): String {
        return if (homeInfo != null && homeInfo.isActivated) homeInfo.name else getApplicationString(R.string.def_home_name)
    }

}
