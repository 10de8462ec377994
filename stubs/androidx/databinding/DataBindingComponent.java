// Stand-in for the data binding compiler's per-app androidx.databinding.DataBindingComponent: the
// annotation processor generates it (one getter per binding-adapter class); none of the app's
// binding adapters are instance methods, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
