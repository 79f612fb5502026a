/*
 * Carries ResponderMessage's type to Gson's fromJson in handleMessage.
 */
package app.bigclass.responder

import com.google.gson.reflect.TypeToken

internal class ResponderMessageToken : TypeToken<ResponderMessage>()
