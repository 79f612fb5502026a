package app.bigclass.switchmap.video

/**
 * Has no members; instances carry no state.
 */
class PlaceholderStore
