package app.session.learn

import app.json.fromString
import app.json.toJson
import app.shop.net.mergeJson
import org.json.JSONObject

/**
 * Merges the base record's JSON with the specific record's JSON, if there is one.
 **/
fun LearnRecord.combined(): JSONObject = mergeJson(fromString(baseLearnRecord.toJson()),
        specificLearnRecord?.toJson()?.let { fromString(it) })
