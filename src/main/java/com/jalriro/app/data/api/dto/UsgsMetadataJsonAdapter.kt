/*
 * Converts UsgsMetadata to and from a JSON object holding numeric "generated" and "count" values.
 * Both are read through Moshi's primitive adapters into boxed locals, so a missing key can be told
 * apart from a zero value. Missing or null keys throw, and unknown keys are skipped. toJson writes
 * generated before count.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UsgsMetadataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UsgsMetadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of("generated", "count")

  /**
   * For Long, javaPrimitiveType is always non-null, so the !! cannot throw, and Moshi returns its
   * adapter for the primitive long type.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "generated")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "count")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UsgsMetadata").append(')')
  }

  override fun fromJson(reader: JsonReader): UsgsMetadata {
    // These are boxed and nullable so that zero stays valid: {"generated":0,"count":0} gives both
    // fields zero, while an absent key leaves null and fails after the loop.
    var generated: Long? = null
    var count: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          generated = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("generated",
              "generated", reader)
        }
        1 -> {
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each missing-property error names the key, so an object with only "count" fails on generated
    // first.
    return UsgsMetadata(
        generated = generated ?: throw Util.missingProperty("generated", "generated", reader),
        count = count ?: throw Util.missingProperty("count", "count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UsgsMetadata?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("generated")
    longAdapter.toJson(writer, value_.generated)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
