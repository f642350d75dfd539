package common.home.data.api.room.ext

import app.home.detail.HomeDetail
import app.home.model2.GroupItem

/** The rooms of the home, as its detail holds them. */
fun HomeDetail.groupItems(): List<GroupItem> = homeInfo.rooms
