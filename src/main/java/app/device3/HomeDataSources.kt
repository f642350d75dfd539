package app.device3

import app.home.datasource.local.LocalStore
import app.home.datasource.remote.HomeApi

class HomeDataSources(
    val homeId: Long,
    val homeRemoteDataSource: HomeApi,
    val homeKitLocalDataSource: LocalStore
)
