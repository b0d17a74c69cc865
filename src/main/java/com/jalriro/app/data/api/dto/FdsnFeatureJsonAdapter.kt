/*
 * Reads and writes FdsnFeature as a JSON object with the keys id, properties and geometry.
 * fromJson matches names by index and hands nested objects to the FdsnProperties and FdsnGeometry
 * adapters from the same Moshi instance. It skips unknown keys, and any absent key leaves its
 * field null. toJson rejects a null feature and writes all three keys in order.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FdsnFeatureJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FdsnFeature>() {
  /**
   * This order sets the indices used in fromJson: 0 is id, 1 is properties and 2 is geometry.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "properties", "geometry")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Requested from Moshi, so nested properties objects are parsed by whatever adapter Moshi holds
   * for FdsnProperties.
   */
  private val nullableFdsnPropertiesAdapter: JsonAdapter<FdsnProperties?> = moshi.adapter(FdsnProperties::class.java,
      emptySet(), "properties")

  private val nullableFdsnGeometryAdapter: JsonAdapter<FdsnGeometry?> = moshi.adapter(FdsnGeometry::class.java,
      emptySet(), "geometry")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FdsnFeature").append(')') }

  override fun fromJson(reader: JsonReader): FdsnFeature {
    var id: String? = null
    var properties: FdsnProperties? = null
    var geometry: FdsnGeometry? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key is repeated, the last value wins, because each branch simply reassigns its field.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> properties = nullableFdsnPropertiesAdapter.fromJson(reader)
        2 -> geometry = nullableFdsnGeometryAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FdsnFeature(
        id = id,
        properties = properties,
        geometry = geometry,
    )
  }

  override fun toJson(writer: JsonWriter, value_: FdsnFeature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("properties")
    nullableFdsnPropertiesAdapter.toJson(writer, value_.properties)
    writer.name("geometry")
    nullableFdsnGeometryAdapter.toJson(writer, value_.geometry)
    writer.endObject()
  }
}
