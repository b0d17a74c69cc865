/*
 * Reads and writes FdsnMetadata as a JSON object with "generated" and "count" members. The numbers
 * go through boxed Long and Int adapters that Moshi supplies once, at construction. fromJson
 * starts both values at null, fills in whichever known names appear and skips the rest. It builds
 * the object only after the closing brace has been consumed.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FdsnMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<FdsnMetadata>() {
    
                                                                              
      
                    private val options: JsonReader.Options = 
            JsonReader.Options.of(
                  
          "generated",
          "count"
        )
      
                private val nullableLongAdapter: JsonAdapter<Long?> = 
              moshi.adapter(Long::class.javaObjectType,
                  emptySet(), "generated")
      
                private val nullableIntAdapter: JsonAdapter<Int?> = 
              moshi.adapter(Int::class.javaObjectType,
                  emptySet(), "count")
      
    
    /**
     * The label is 21 + 12 + 1 = 34 characters, so the builder's initial capacity fits it exactly.
     */
    public override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("FdsnMetadata").append(')') }
    
    public override fun fromJson(reader: JsonReader): FdsnMetadata {
      var generated: Long? = null
      var count: Int? = null
      reader.beginObject()
      // A repeated name overwrites the earlier value, so {"count":3,"count":5} yields count 5,
      // while a missing name leaves its value null.
      while (reader.hasNext()) {
        when (reader.selectName(this.options)) {
                          0 ->
                generated = this.nullableLongAdapter.fromJson(reader)
                          1 ->
                count = this.nullableIntAdapter.fromJson(reader)
                          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
                      }
      }
      reader.endObject()
      return FdsnMetadata(
          generated = generated,
          count = count,
          )
    }
    
    public override fun toJson(writer: JsonWriter, value_: FdsnMetadata?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
              writer.beginObject()
                  writer.name("generated")
          this.nullableLongAdapter.toJson(writer, value_.generated)
              writer.name("count")
          this.nullableIntAdapter.toJson(writer, value_.count)
          writer.endObject()
        }
      }
