package app.update;

/**
 * Declares no members, so nothing is read or switched through it.
 */
public final class UpdateModeSwitchMap {
}
