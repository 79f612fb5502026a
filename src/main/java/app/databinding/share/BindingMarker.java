package app.databinding.share;

/**
 * Holds no members; only the annotation above is declared on it.
 */
@f.l.e_2
public class BindingMarker {
}
