// Stand-in for the DataBindingComponent interface that the data-binding compiler generates for an
// app. It holds a getter for each class with instance @BindingAdapter methods; this app's binding
// adapters are all static, so the interface has no members.
package android.databinding;

public interface DataBindingComponent {
}
