// Stand-in for the DataBindingComponent interface that the data binding compiler generates per
// app. The app's layouts use no instance binding adapters, so the generated interface is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
