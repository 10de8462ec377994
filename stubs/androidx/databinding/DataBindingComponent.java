package androidx.databinding;

/**
 * Stand-in for the DataBindingComponent that the data binding compiler generates for each app
 * (it is in no served artifact). The app declares no @BindingAdapter instance methods, so the
 * generated interface has no members.
 */
public interface DataBindingComponent {
}
