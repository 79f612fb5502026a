/*
 * An empty class whose only role is to carry the data binding build-info annotation.
 */
package app.databinding.share;

@androidx.databinding.BindingBuildInfo
public class BindingMarker {
}
