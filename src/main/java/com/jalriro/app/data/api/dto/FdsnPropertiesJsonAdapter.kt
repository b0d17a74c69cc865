/*
 * Maps FdsnProperties to and from a JSON object of fifteen members. Moshi supplies four shared
 * adapters at construction, one per value type. Each field is routed to the adapter for its Kotlin
 * type: Double for mag and mmi, String for the nine text fields, Long for time and updated, and
 * Int for felt and tsunami. fromJson collects values into locals and builds the object once the
 * closing brace is consumed. toJson writes all fifteen names in the same order as the option list.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FdsnPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<FdsnProperties>() {
    
                                                                              
      
                    /**
                     * Each name's position is its selectName result, from 0 for "mag" to 14 for
                     * "sources". The when branches in fromJson depend on this exact order, so
                     * inserting a name shifts every later index.
                     */
                    private val options: JsonReader.Options = 
            JsonReader.Options.of(
                  
          "mag",
          "place",
          "time",
          "updated",
          "url",
          "detail",
          "felt",
          "mmi",
          "alert",
          "status",
          "tsunami",
          "magType",
          "type",
          "title",
          "sources"
        )
      
                /**
                 * The last argument only labels the lookup in Moshi's error messages; this single
                 * adapter serves both mag and mmi.
                 */
                private val nullableDoubleAdapter: JsonAdapter<Double?> = 
              moshi.adapter(Double::class.javaObjectType,
                  emptySet(), "mag")
      
                /**
                 * Shared by all nine string fields, not just place.
                 */
                private val nullableStringAdapter: JsonAdapter<String?> = 
              moshi.adapter(String::class.java,
                  emptySet(), "place")
      
                /**
                 * Serves both time and updated.
                 */
                private val nullableLongAdapter: JsonAdapter<Long?> = 
              moshi.adapter(Long::class.javaObjectType,
                  emptySet(), "time")
      
                /**
                 * Serves both felt and tsunami.
                 */
                private val nullableIntAdapter: JsonAdapter<Int?> = 
              moshi.adapter(Int::class.javaObjectType,
                  emptySet(), "felt")
      
    
    /**
     * The label is 21 + 14 + 1 = 36 characters, so the initial capacity matches its length.
     */
    public override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("FdsnProperties").append(')') }
    
    public override fun fromJson(reader: JsonReader): FdsnProperties {
      // Each local starts at null, so any member absent from the input stays null in the result
      // instead of causing a failure.
      var mag: Double? = null
      var place: String? = null
      var time: Long? = null
      var updated: Long? = null
      var url: String? = null
      var detail: String? = null
      var felt: Int? = null
      var mmi: Double? = null
      var alert: String? = null
      var status: String? = null
      var tsunami: Int? = null
      var magType: String? = null
      var type: String? = null
      var title: String? = null
      var sources: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        // For example, the member "tsunami" selects index 10 and is decoded by the Int adapter. A
        // later duplicate of any name overwrites the earlier value.
        when (reader.selectName(this.options)) {
                          0 ->
                mag = this.nullableDoubleAdapter.fromJson(reader)
                          1 ->
                place = this.nullableStringAdapter.fromJson(reader)
                          2 ->
                time = this.nullableLongAdapter.fromJson(reader)
                          3 ->
                updated = this.nullableLongAdapter.fromJson(reader)
                          4 ->
                url = this.nullableStringAdapter.fromJson(reader)
                          5 ->
                detail = this.nullableStringAdapter.fromJson(reader)
                          6 ->
                felt = this.nullableIntAdapter.fromJson(reader)
                          7 ->
                mmi = this.nullableDoubleAdapter.fromJson(reader)
                          8 ->
                alert = this.nullableStringAdapter.fromJson(reader)
                          9 ->
                status = this.nullableStringAdapter.fromJson(reader)
                          10 ->
                tsunami = this.nullableIntAdapter.fromJson(reader)
                          11 ->
                magType = this.nullableStringAdapter.fromJson(reader)
                          12 ->
                type = this.nullableStringAdapter.fromJson(reader)
                          13 ->
                title = this.nullableStringAdapter.fromJson(reader)
                          14 ->
                sources = this.nullableStringAdapter.fromJson(reader)
                          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Skipping the value as well as the name leaves the reader at the next member, so
              // unrecognised members of any shape, including nested objects, are passed over.
              reader.skipValue()
            }
                      }
      }
      // Consuming the closing brace is required so that a caller reading a larger document resumes
      // right after this object.
      reader.endObject()
      return FdsnProperties(
          mag = mag,
          place = place,
          time = time,
          updated = updated,
          url = url,
          detail = detail,
          felt = felt,
          mmi = mmi,
          alert = alert,
          status = status,
          tsunami = tsunami,
          magType = magType,
          type = type,
          title = title,
          sources = sources,
          )
    }
    
    public override fun toJson(writer: JsonWriter, value_: FdsnProperties?) {
      // Nulls are refused rather than written, so callers that may pass null need the nullSafe
      // wrapper named in the message.
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
              writer.beginObject()
                  // Every name is written even when its value is null; whether such a pair appears
                  // in the output depends on the writer's serializeNulls setting.
                  writer.name("mag")
          this.nullableDoubleAdapter.toJson(writer, value_.mag)
              writer.name("place")
          this.nullableStringAdapter.toJson(writer, value_.place)
              writer.name("time")
          this.nullableLongAdapter.toJson(writer, value_.time)
              writer.name("updated")
          this.nullableLongAdapter.toJson(writer, value_.updated)
              writer.name("url")
          this.nullableStringAdapter.toJson(writer, value_.url)
              writer.name("detail")
          this.nullableStringAdapter.toJson(writer, value_.detail)
              writer.name("felt")
          this.nullableIntAdapter.toJson(writer, value_.felt)
              writer.name("mmi")
          this.nullableDoubleAdapter.toJson(writer, value_.mmi)
              writer.name("alert")
          this.nullableStringAdapter.toJson(writer, value_.alert)
              writer.name("status")
          this.nullableStringAdapter.toJson(writer, value_.status)
              writer.name("tsunami")
          this.nullableIntAdapter.toJson(writer, value_.tsunami)
              writer.name("magType")
          this.nullableStringAdapter.toJson(writer, value_.magType)
              writer.name("type")
          this.nullableStringAdapter.toJson(writer, value_.type)
              writer.name("title")
          this.nullableStringAdapter.toJson(writer, value_.title)
              writer.name("sources")
          this.nullableStringAdapter.toJson(writer, value_.sources)
          writer.endObject()
        }
      }
