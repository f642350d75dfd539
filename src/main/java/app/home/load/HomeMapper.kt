/*
 * Converts a home summary into the HomeInfo model by copying its fields across.
 */
package app.home.load

import androidx.arch.core.util.Function
import app.home.detail.HomeInfo
import app.home.model2.HomeSummary

class HomeMapper<I, O> : Function<HomeSummary?, HomeInfo?> {
    override fun apply(homeSummary: HomeSummary?): HomeInfo? {
        if (homeSummary != null) {
            // Prefer the size of the loaded list, fall back to the stored count
            var roomCount = homeSummary.groupDetails?.size ?: homeSummary.roomCount
            // Rooms default to an empty list when groups is null; for example, a null groupDetails
            // with a roomCount of 3 gives a devCount of 3.
            return HomeInfo(
                id = homeSummary.homeId,
                name = homeSummary.name,
                admin = homeSummary.isDefault,
                role = homeSummary.role,
                displayOrder = homeSummary.deviceCount,
                homeStatus = homeSummary.online,
                devCount = roomCount,
                isActivated = homeSummary.shared,
                rooms = homeSummary.groups ?: emptyList()
            )
        }
        // A null summary maps to null rather than to a default home.
        return null
    }
}
