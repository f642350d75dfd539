// Stand-in for the R class of the data binding runtime library (androidx.databinding.library, an AAR
// that is not served): its one id, the view tag key under which a root view keeps its binding, is
// the app's id dataBinding (res/values/ids.xml).
package androidx.databinding.library;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int dataBinding = welrerio.smartapp.R.id.dataBinding;

        private id() {
        }
    }
}
