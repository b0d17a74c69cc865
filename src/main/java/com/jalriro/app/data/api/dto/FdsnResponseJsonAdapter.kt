/*
 * Converts FdsnResponse to and from a JSON object. fromJson matches each key against options,
 * keeps the last value seen per key and builds the response only after the object closes. toJson
 * writes both keys in fixed order.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FdsnResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FdsnResponse>() {
  /**
   * Order matters: selectName returns 0 for features and 1 for metadata, and the when branches in
   * fromJson rely on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("features", "metadata")

  private val listOfFdsnFeatureAdapter: JsonAdapter<List<FdsnFeature>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      FdsnFeature::class.java), emptySet(), "features")

  private val nullableFdsnMetadataAdapter: JsonAdapter<FdsnMetadata?> =
      moshi.adapter(FdsnMetadata::class.java, emptySet(), "metadata")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FdsnResponse").append(')') }

  override fun fromJson(reader: JsonReader): FdsnResponse {
    var features: List<FdsnFeature>? = null
    var _metadata: FdsnMetadata? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for features fails here at once, before the missing-property check
        // is ever reached.
        0 -> features = listOfFdsnFeatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features",
            "features", reader)
        1 -> _metadata = nullableFdsnMetadataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent features key fails only now, after the whole object is consumed; an absent
    // metadata key just leaves metadata null.
    return FdsnResponse(
        features = features ?: throw Util.missingProperty("features", "features", reader),
        metadata = _metadata
    )
  }

  override fun toJson(writer: JsonWriter, value_: FdsnResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("features")
    listOfFdsnFeatureAdapter.toJson(writer, value_.features)
    writer.name("metadata")
    nullableFdsnMetadataAdapter.toJson(writer, value_.metadata)
    writer.endObject()
  }
}
