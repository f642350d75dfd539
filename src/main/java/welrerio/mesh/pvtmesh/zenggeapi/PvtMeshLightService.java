/*
 * Android service that hands its own instance to in-process clients through a binder and, on
 * creation, sets up a shared h0.m.f.d.a instance only once. onCreate caches that instance in a_4
 * and exposes it as controller. Then, under its lock and guarded by its f flag, onCreate wires its
 * collaborators and a background handler thread.
 */
package welrerio.mesh.pvtmesh.zenggeapi;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import h0.m.b;
import h0.m.e;
import h0.m.f.d.c;
import h0.m.f.d.d_2;
import h0.m.f.d.g;

public class PvtMeshLightService extends b {

    /**
     * onBind returns this binder, so a bound client can call getService and reach this service
     * object directly.
     */
    public class LocalBinder extends Binder {
        public PvtMeshLightService getService() {
            return PvtMeshLightService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is made lazily and then reused, so every bind gets the same LocalBinder.
        if (b == null) {
            b = new LocalBinder();
        }
        return b;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (a_4 == null) {
            a_4 = new h0.m.f.d.a();
        }
        h0.m.f.d.a lightAdapter = a_4;
        controller = lightAdapter;
        synchronized (lightAdapter) {
            e.a("light mAdapter start");
            // the adapter is started only once
            if (!lightAdapter.f.get()) {
                synchronized (lightAdapter) {
                    lightAdapter.f.getAndSet(true);
                }
                lightAdapter.f(1);
                lightAdapter.i = this;
                lightAdapter.l = new g();
                lightAdapter.r = new h0.m.f.d.b(lightAdapter);
                lightAdapter.k = new h0.m.f.d.e();
                lightAdapter.k.f(22, lightAdapter.b_3);
                lightAdapter.k.f(3, lightAdapter.a_4);
                lightAdapter.k.f(4, lightAdapter.a_4);
                lightAdapter.k.f(5, lightAdapter.a_4);
                lightAdapter.k.f(0, lightAdapter.a_4);
                lightAdapter.k.f(1, lightAdapter.a_4);
                lightAdapter.z = new HandlerThread("LightAdapter Thread");
                // The thread must be started before getLooper below; an unstarted HandlerThread
                // yields no looper for the two handlers.
                lightAdapter.z.start();
                lightAdapter.m = new Handler(lightAdapter.z.getLooper());
                lightAdapter.n = new c(lightAdapter);
                // m and p share one looper, so work posted to either runs in order on the same
                // background thread.
                lightAdapter.p = new Handler(lightAdapter.z.getLooper());
                lightAdapter.q = new d_2(lightAdapter);
                lightAdapter.b(true);
                // Unlike m and p, y is bound to the looper of the thread running onCreate.
                lightAdapter.y = new Handler();
                h0.m.f.a.a().c = lightAdapter.r;
                return;
            }
            return;
        }
    }
}
