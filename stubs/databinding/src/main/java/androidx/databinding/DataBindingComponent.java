// Stands in for the DataBindingComponent interface that the data binding compiler generates for an app (no binding
// adapters here, so it declares nothing).
package androidx.databinding;

public interface DataBindingComponent {
}
