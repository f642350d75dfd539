/*
 * Loads a home and its scene list through the repositories, choosing which home to load and
 * turning failures into Resource results. loadHomeInfo picks a home id, then calls
 * bulkRequestData, which loads the home detail before the scene list. Whether a current home
 * exists after a failure decides which error comes back. A single shared instance is kept in the
 * companion object.
 */
package welrerio.smartapp.main

import app.base.Resource
import app.data.AppPrefs
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smartapp.core.user.UserRepository

class MainDataLayer(
        val homeRepository: HomeRepository,
        private val sceneRepository: SceneRepository,
        private val userRepository: UserRepository,
) {

    companion object {

        /**
         * Once this is set, later getInstance calls return this same object and ignore the
         * repositories passed in.
         */
        @JvmStatic
        public var instance: MainDataLayer? = null

        /** The shared data layer, built from the given repositories on first use. */
        @JvmStatic
        fun getInstance(homeRepository: HomeRepository, sceneRepository: SceneRepository, userRepository: UserRepository): MainDataLayer =
            instance ?: MainDataLayer(homeRepository, sceneRepository, userRepository).also { instance = it }

    }

    //加载家庭详情，然后加载场景列表
    suspend fun bulkRequestData(homeId: Long, useCache: Boolean) {

        // Runs first so the current home is already set even if the scene list load below fails.
        homeRepository.loadHomeDetailAndSetToCurrentHome(homeId, useCache)


        sceneRepository.loadSceneList(homeId)

    }


    class HomeIdLoadFailedException(throwable: Throwable) : Exception(throwable)
    class HomeInfoLoadFailedException(throwable: Throwable) : Exception(throwable)


    suspend fun checkMessageHasNew(token: String) {
            try {
                // A null login result is turned into an exception, so the message flag is only
                // cleared after a non-null login; every failure is swallowed.
                userRepository.loginWithToken(token) ?: throw NullPointerException()
                AppPrefs.putBoolean("SHOW_NEW_MESSAGE", false)
            } catch (e: Exception) {
                //失败时忽略
            }
    }

    /**
     * 先使用上次选择的家庭id，没有的话从家庭列表中选取一个家庭，
     * 然后获取该家庭的详情和场景列表
     */
    internal suspend fun loadHomeInfo(): Resource<Unit> {
            //使用上次选择的家庭信息请求
            var useLastSelectedHome = false
            val homeId = run { // select last home id or pick one from the home list
                //先获取上次的家庭id，获取到的话就设置useLastSelectedHome为true
                //没有获取到的话，优先选择共享且在线的家庭，其次选择在线的家庭
                val lastHomeId = homeRepository.getLastSelectedHomeId() ?: 0L
                // A stored id of 0, or no stored id, counts as no previous selection. Example:
                // homes [A online, B shared and online] picks B; with no online home the lookup
                // throws.
                if (lastHomeId == 0L) {
                    try {
                        val homeList = homeRepository.getHomeList(false)
                        homeList.find { it.shared && it.online } ?: homeList.find { it.online } ?: throw NullPointerException()
                    } catch (e: Exception) {
                        // This return leaves loadHomeInfo itself, not only the run block.
                        return Resource.Error(HomeIdLoadFailedException(e))
                    }.homeId
                } else {
                    useLastSelectedHome = true
                    lastHomeId
                }

            }

            //尝试获取家庭信息
            try {
                // The cache is used only for a remembered home, never for one just picked from the
                // list.
                bulkRequestData(homeId, useLastSelectedHome)
            } catch (e: Exception) {
                if (homeRepository.getCurrentHome() == null) {
                    //获取家庭信息失败，清空homeId以使再次获取数据
                    if (useLastSelectedHome) {
                        // Clearing the stored id makes the next call choose from the home list
                        // again.
                        homeRepository.saveLastSelectedHomeId(0)
                    }
                    return Resource.Error(HomeInfoLoadFailedException(e))
                }
                // With a current home in place, the raw exception is returned as it is.
                return Resource.Error(e)
            }

            return Resource.Success(Unit)
    }


}
