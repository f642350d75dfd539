/*
 * Lazily built shared instance holding a nullable PigeonApiBase registry; the synchronized
 * getInstance ensures only one instance is created.
 */
package app.flutter.device

// 单例模式
class SingletonHolder private constructor() {
    var registry: PigeonApiBase? = null

    companion object {
        private var instance: SingletonHolder? = null

        @Synchronized
        fun getInstance(): SingletonHolder {
            return instance ?: SingletonHolder().also { instance = it }
        }
    }
}
