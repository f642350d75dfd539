package app.wifi.discover

import io.reactivex.ObservableOnSubscribe

class ScanFinishObserver<T> : ObservableOnSubscribe<Boolean> {
}
