/*
 * Reads and writes UsgsFeature as a JSON object with keys "id", "properties" and "geometry",
 * passing each value to the adapter Moshi resolves for its type. fromJson collects the values into
 * nullable locals while scanning keys in any order, then requires all three once the object ends.
 * toJson emits them in fixed order. An explicit JSON null and an absent key fail with different
 * errors from Moshi's Util helpers, so a caller can tell them apart.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UsgsFeatureJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UsgsFeature>() {
  /**
   * Positions 0, 1 and 2 here are exactly the indices that the when branches in fromJson test.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "properties",
      "geometry")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val usgsPropertiesAdapter: JsonAdapter<UsgsProperties> =
      moshi.adapter(UsgsProperties::class.java, emptySet(), "properties")

  private val usgsGeometryAdapter: JsonAdapter<UsgsGeometry> =
      moshi.adapter(UsgsGeometry::class.java, emptySet(), "geometry")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UsgsFeature").append(')')
  }

  override fun fromJson(reader: JsonReader): UsgsFeature {
    // Each local starts null, so after the loop a null can only mean the key never appeared.
    var id: String? = null
    var properties: UsgsProperties? = null
    var geometry: UsgsGeometry? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails at once, naming the key and the reader's path. For example,
          // {"id": null} is rejected even when the other two keys are valid.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          properties = usgsPropertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "properties", "properties", reader)
        }
        2 -> {
          geometry = usgsGeometryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geometry",
              "geometry", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed as well, or the next selectName would land on that value
          // instead of a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run only after endObject, so the whole object is read first. For example,
    // {"id":"a","geometry":{...}} fails here with a missing-property error for properties.
    return UsgsFeature(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
        geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UsgsFeature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("properties")
    usgsPropertiesAdapter.toJson(writer, value_.properties)
    writer.name("geometry")
    usgsGeometryAdapter.toJson(writer, value_.geometry)
    writer.endObject()
  }
}
