package app.pair.wifi.activator

import k0.b.s

class UnitSuccessHandler<T>(private val emitter: s<Unit>) : f0.j.l.a<String?> {

    /**
     * The string is ignored; any value completes the emitter with Unit unless it is disposed.
     */
    override fun accept(v: String?) {
        if (!emitter.isDisposed) {
            emitter.onSuccess(Unit)
        }
    }
}
