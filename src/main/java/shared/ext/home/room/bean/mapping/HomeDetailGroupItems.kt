package shared.ext.home.room.bean.mapping

import app.home.detail.HomeDetail
import app.home.model2.GroupItem

/** The rooms of the home, as its detail holds them. */
fun HomeDetail.toGroupItems(): List<GroupItem> = homeInfo.rooms
