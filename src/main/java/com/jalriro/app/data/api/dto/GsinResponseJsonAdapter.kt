/*
 * Converts GsinResponse to and from a JSON object with two optional keys, "events" and "data".
 * Both keys are read and written through one shared list-of-GsinEvent adapter obtained from Moshi.
 * fromJson fills local slots as names match and builds the result only after the object closes,
 * while toJson writes both keys in a fixed order.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GsinResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GsinResponse>() {
  /**
   * Order matters here: selectName returns 0 for "events" and 1 for "data", which are the indices
   * the branches in fromJson test.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("events",
      "data")

  /**
   * The list type is nullable, so a JSON null becomes a null field instead of an error, and one
   * instance serves both keys.
   */
  private val nullableListOfGsinEventAdapter: JsonAdapter<List<GsinEvent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GsinEvent::class.java),
      emptySet(), "events")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GsinResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): GsinResponse {
    // Keys may arrive in any order. A repeated key overwrites the earlier value, and a key that
    // never appears leaves its field null without any error.
    var events: List<GsinEvent>? = null
    var data_: List<GsinEvent>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> events = nullableListOfGsinEventAdapter.fromJson(reader)
        1 -> data_ = nullableListOfGsinEventAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GsinResponse(
        events = events,
        data = data_,
    )
  }

  override fun toJson(writer: JsonWriter, value_: GsinResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("events")
    nullableListOfGsinEventAdapter.toJson(writer, value_.events)
    writer.name("data")
    nullableListOfGsinEventAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
