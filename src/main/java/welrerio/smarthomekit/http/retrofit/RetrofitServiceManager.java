/*
 * Caches one Retrofit-generated service proxy per interface, and every proxy comes from the single
 * Retrofit instance created when this class loads.
 */
package welrerio.smarthomekit.http.retrofit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

import welrerio.smarthomekit.http.welrerio.CommonInterceptor;

public class RetrofitServiceManager {
    public static Map<Class<?>, Object> injectStore = new ConcurrentHashMap<>();

    public static Retrofit mRetrofit = RetrofitBuilder.build(new CommonInterceptor());

    public static <T> T create(Class<T> clazz) {
        Object o = injectStore.get(clazz);
        // The lock is taken only on a cache miss, and the second lookup inside it stops two
        // threads from each creating and storing a proxy for the same interface.
        if (null == o) {
            synchronized (RetrofitServiceManager.class) {
                o = injectStore.get(clazz);
                if (null == o) {
                    o = mRetrofit.create(clazz);
                    injectStore.put(clazz, o);
                }
            }
        }
        return (T) o;
    }
}
