/*
 * Converts a geometry object holding a "type" string and a "coordinates" number list to and from
 * JSON for Moshi. The constructor asks the given Moshi instance once for a string adapter and a
 * list-of-double adapter. The read and write paths both hand each field to those adapters. Reading
 * matches member names against a fixed option list, and writing always emits type first and
 * coordinates second.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FdsnGeometryJsonAdapter(moshi: Moshi) : JsonAdapter<FdsnGeometry>() {
    
                                                                              
      
                    /**
                     * Names are matched by position: selectName returns 0 for "type" and 1 for
                     * "coordinates", so reordering this list without reordering the branches in
                     * fromJson would swap the two fields.
                     */
                    private val options: JsonReader.Options = 
            JsonReader.Options.of(
                  
          "type",
          "coordinates"
        )
      
                private val nullableStringAdapter: JsonAdapter<String?> = 
              moshi.adapter(String::class.java,
                  emptySet(), "type")
      
                /**
                 * Double::class.javaObjectType makes the element type the boxed Double, because a
                 * parameterized List needs a reference type as its argument.
                 */
                private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> = 
              moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
                  emptySet(), "coordinates")
      
    
    public override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("FdsnGeometry").append(')') }
    
    public override fun fromJson(reader: JsonReader): FdsnGeometry {
      var type: String? = null
      var coordinates: List<Double>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(this.options)) {
                          0 ->
                type = this.nullableStringAdapter.fromJson(reader)
                          1 ->
                coordinates = this.nullableListOfDoubleAdapter.fromJson(reader)
                          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
                      }
      }
      reader.endObject()
      return FdsnGeometry(
          type = type,
          coordinates = coordinates,
          )
    }
    
    public override fun toJson(writer: JsonWriter, value_: FdsnGeometry?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
              writer.beginObject()
                  writer.name("type")
          this.nullableStringAdapter.toJson(writer, value_.type)
              writer.name("coordinates")
          this.nullableListOfDoubleAdapter.toJson(writer, value_.coordinates)
          writer.endObject()
        }
      }
