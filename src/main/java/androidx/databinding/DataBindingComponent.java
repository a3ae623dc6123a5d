package androidx.databinding;

// The binding component type the binding classes take; this app's binding adapters are all static.
public interface DataBindingComponent {
}
