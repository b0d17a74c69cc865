/*
 * Reads and writes EmscProperties as a JSON object with nine fixed keys. fromJson walks the object
 * once and matches each name against a prebuilt options table. It stores each value through one of
 * two shared nullable adapters, one for numbers and one for strings. Unknown keys are skipped, and
 * absent keys stay null. toJson writes all nine keys in a fixed order, including keys whose value
 * is null.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmscPropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmscProperties>() {
  /**
   * The index order here must match the when branches in fromJson: position 0 is mag and position
   * 8 is lastupdate.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mag", "magtype", "depth", "time",
      "lat", "lon", "region", "flynn_region", "lastupdate")

  /**
   * Shared by the four numeric fields mag, depth, lat and lon.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "mag")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "magtype")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("EmscProperties").append(')') }

  override fun fromJson(reader: JsonReader): EmscProperties {
    var mag: Double? = null
    var magtype: String? = null
    var depth: Double? = null
    var time: String? = null
    var lat: Double? = null
    var lon: Double? = null
    var region: String? = null
    var flynnRegion: String? = null
    var lastupdate: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index, or -1 for a name not in options. If a key is
      // repeated, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> mag = nullableDoubleAdapter.fromJson(reader)
        1 -> magtype = nullableStringAdapter.fromJson(reader)
        2 -> depth = nullableDoubleAdapter.fromJson(reader)
        3 -> time = nullableStringAdapter.fromJson(reader)
        4 -> lat = nullableDoubleAdapter.fromJson(reader)
        5 -> lon = nullableDoubleAdapter.fromJson(reader)
        6 -> region = nullableStringAdapter.fromJson(reader)
        7 -> flynnRegion = nullableStringAdapter.fromJson(reader)
        8 -> lastupdate = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is nullable, so a missing key yields null and raises no missing-property error.
    return EmscProperties(
        mag = mag,
        magtype = magtype,
        depth = depth,
        time = time,
        lat = lat,
        lon = lon,
        region = region,
        flynnRegion = flynnRegion,
        lastupdate = lastupdate,
    )
  }

  override fun toJson(writer: JsonWriter, value_: EmscProperties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each name is written even when its value is null. Whether a null pair reaches the output
    // depends on the writer's serializeNulls setting.
    writer.name("mag")
    nullableDoubleAdapter.toJson(writer, value_.mag)
    writer.name("magtype")
    nullableStringAdapter.toJson(writer, value_.magtype)
    writer.name("depth")
    nullableDoubleAdapter.toJson(writer, value_.depth)
    writer.name("time")
    nullableStringAdapter.toJson(writer, value_.time)
    writer.name("lat")
    nullableDoubleAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    nullableDoubleAdapter.toJson(writer, value_.lon)
    writer.name("region")
    nullableStringAdapter.toJson(writer, value_.region)
    writer.name("flynn_region")
    nullableStringAdapter.toJson(writer, value_.flynnRegion)
    writer.name("lastupdate")
    nullableStringAdapter.toJson(writer, value_.lastupdate)
    writer.endObject()
  }
}
