package android.databinding;

/**
 * Stand-in for the component interface that the data binding compiler generates. No binding
 * adapter here needs an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
