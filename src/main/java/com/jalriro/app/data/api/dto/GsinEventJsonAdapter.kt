/*
 * Converts GsinEvent to and from a JSON object. Three shared child adapters, for nullable strings,
 * doubles and longs, serve all fourteen fields. fromJson reads keys in any order, skips unknown
 * ones and never fails for a missing key, since every property is nullable. Paired aliases such as
 * magnitude and mag are kept as separate properties, not merged. toJson writes all fourteen keys
 * in declaration order.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GsinEventJsonAdapter(moshi: Moshi) : JsonAdapter<GsinEvent>() {
  /**
   * Each name's position in this list is the value selectName returns, so timestamp at index 9
   * must stay aligned with branch 9 below; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "magnitude", "mag",
      "latitude", "lat", "longitude", "lon", "depth_km", "depth", "timestamp", "time", "location",
      "region", "place")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * The boxed Java type lets a JSON null come back as null; although requested under magnitude,
   * this one adapter reads all eight double fields.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "magnitude")

  /**
   * Values are read as whole numbers, so a fractional timestamp such as 1.5 makes the read fail
   * instead of being truncated.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "timestamp")

  /**
   * Capacity 31 is the exact length: 21 characters of prefix, 9 of class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GsinEvent").append(')') }

  override fun fromJson(reader: JsonReader): GsinEvent {
    var id: String? = null
    var magnitude: Double? = null
    var mag: Double? = null
    var latitude: Double? = null
    var lat: Double? = null
    var longitude: Double? = null
    var lon: Double? = null
    var depthKm: Double? = null
    var depth: Double? = null
    var timestamp: Long? = null
    var time: Long? = null
    var location: String? = null
    var region: String? = null
    var place: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"mag":4.5,"lat":35.1,"extra":true} sets mag to 4.5 and lat to 35.1, leaves
      // magnitude and latitude null, and skips extra through the -1 branch.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> magnitude = nullableDoubleAdapter.fromJson(reader)
        2 -> mag = nullableDoubleAdapter.fromJson(reader)
        3 -> latitude = nullableDoubleAdapter.fromJson(reader)
        4 -> lat = nullableDoubleAdapter.fromJson(reader)
        5 -> longitude = nullableDoubleAdapter.fromJson(reader)
        6 -> lon = nullableDoubleAdapter.fromJson(reader)
        7 -> depthKm = nullableDoubleAdapter.fromJson(reader)
        8 -> depth = nullableDoubleAdapter.fromJson(reader)
        9 -> timestamp = nullableLongAdapter.fromJson(reader)
        10 -> time = nullableLongAdapter.fromJson(reader)
        11 -> location = nullableStringAdapter.fromJson(reader)
        12 -> region = nullableStringAdapter.fromJson(reader)
        13 -> place = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No key is required, so an empty object {} yields an event with all fourteen properties null.
    return GsinEvent(
        id = id,
        magnitude = magnitude,
        mag = mag,
        latitude = latitude,
        lat = lat,
        longitude = longitude,
        lon = lon,
        depthKm = depthKm,
        depth = depth,
        timestamp = timestamp,
        time = time,
        location = location,
        region = region,
        place = place
    )
  }

  override fun toJson(writer: JsonWriter, value_: GsinEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("magnitude")
    nullableDoubleAdapter.toJson(writer, value_.magnitude)
    writer.name("mag")
    nullableDoubleAdapter.toJson(writer, value_.mag)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("lat")
    nullableDoubleAdapter.toJson(writer, value_.lat)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("lon")
    nullableDoubleAdapter.toJson(writer, value_.lon)
    writer.name("depth_km")
    nullableDoubleAdapter.toJson(writer, value_.depthKm)
    writer.name("depth")
    nullableDoubleAdapter.toJson(writer, value_.depth)
    writer.name("timestamp")
    nullableLongAdapter.toJson(writer, value_.timestamp)
    writer.name("time")
    nullableLongAdapter.toJson(writer, value_.time)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("region")
    nullableStringAdapter.toJson(writer, value_.region)
    writer.name("place")
    nullableStringAdapter.toJson(writer, value_.place)
    writer.endObject()
  }
}
