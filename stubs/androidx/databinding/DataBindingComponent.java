// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served):
// the per-app component that binding adapters may be read from; this app's bindings need no members.
package androidx.databinding;

public interface DataBindingComponent {
}
