/*
 * Reads and writes EmscResponse, whose only key is features. fromJson hands the array to a list
 * adapter for EmscFeature and skips any other key. It fails when features is absent or null, so
 * every parsed response holds a list.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EmscResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmscResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("features")

  /**
   * Built for List<EmscFeature>, so each array element goes through Moshi's EmscFeature adapter.
   */
  private val listOfEmscFeatureAdapter: JsonAdapter<List<EmscFeature>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EmscFeature::class.java), emptySet(),
      "features")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EmscResponse").append(')') }

  override fun fromJson(reader: JsonReader): EmscResponse {
    var features: List<EmscFeature>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws an unexpected-null error here, before the object is finished.
        0 -> features = listOfEmscFeatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features", "features", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If features is still null here, the key never appeared, as in {"other":1}, and a
    // missing-property error is thrown.
    return EmscResponse(
        features = features ?: throw Util.missingProperty("features", "features", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: EmscResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("features")
    listOfEmscFeatureAdapter.toJson(writer, value_.features)
    writer.endObject()
  }
}
