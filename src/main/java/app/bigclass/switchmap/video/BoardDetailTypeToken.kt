/*
 * Carries the generic type DragCoords into Gson's fromJson call.
 */
package app.bigclass.switchmap.video

import com.google.gson.reflect.TypeToken

class BoardDetailTypeToken : TypeToken<DragCoords>()
