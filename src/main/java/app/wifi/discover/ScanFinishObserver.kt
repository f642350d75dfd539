package app.wifi.discover

import k0.b.n

class ScanFinishObserver<T> : n<Boolean> {
}
