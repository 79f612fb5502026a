/*
 * Declares a live component type that adds no members of its own.
 */
package app.galmenix.scene

import app.galmenix.plugin.context.LiveComponent2

class DefaultLiveModule : LiveComponent2
