package slive.binding;

// This is generated Jetpack DataBinding file.
// @formatter:off

public class SliveDefaults {
    /**
     * This is a zero default regenerated with the binding sources, so hand edits are lost.
     */
    public static final int DEFAULT_VALUE = 0;
}
