/*
 * Maps UsgsGeometry to and from a JSON object with a required "type" string and a required
 * "coordinates" array. fromJson scans keys in any order and skips unknown ones. It then checks
 * that both keys were seen before building the object. toJson writes type before coordinates.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UsgsGeometryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UsgsGeometry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Double::class.javaObjectType is used because list elements are boxed java.lang.Double values,
   * not primitives.
   */
  private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "coordinates")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UsgsGeometry").append(')')
  }

  override fun fromJson(reader: JsonReader): UsgsGeometry {
    var type: String? = null
    // The list length is never checked: an empty array [] is accepted as an empty list, and any
    // number of values is kept.
    var coordinates: List<Double>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          // Only a null for the whole array is caught here, and it fails immediately with the key
          // and path.
          coordinates = listOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "coordinates", "coordinates", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"type":"Point"} passes the loop but fails here because coordinates was never
    // set.
    return UsgsGeometry(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UsgsGeometry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("coordinates")
    listOfDoubleAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }
}
