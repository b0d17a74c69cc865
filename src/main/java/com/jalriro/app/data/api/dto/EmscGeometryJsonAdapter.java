/*
 * Converts EmscGeometry to and from JSON through Moshi, using one delegate list adapter for its
 * single coordinates key. Reading walks the object's keys, decodes coordinates when present and
 * skips everything else. Writing emits an object holding only coordinates.
 */
package com.jalriro.app.data.api.dto;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

// Moshi adapter for EmscGeometry: coordinates
public final class EmscGeometryJsonAdapter extends JsonAdapter<EmscGeometry> {
  private final JsonReader.Options options;

  private final JsonAdapter<List<Double>> nullableListOfDoubleAdapter;

  public EmscGeometryJsonAdapter(Moshi moshi) {
    this.options = JsonReader.Options.of("coordinates");
    // The parameterized List<Double> type makes Moshi return a collection adapter whose elements
    // are decoded as Double; the plain List.class would lose the element type.
    this.nullableListOfDoubleAdapter = moshi.adapter(Types.newParameterizedType(List.class, Double.class), Collections.emptySet(), "coordinates");
  }

  @Override
  public String toString() {
    // The initial capacity is the exact output length: 21 for "GeneratedJsonAdapter(", 12 for
    // "EmscGeometry" and 1 for ")", giving 34.
    return new StringBuilder(34)
        .append("GeneratedJsonAdapter(").append("EmscGeometry").append(')')
        .toString();
  }

  @Override
  public EmscGeometry fromJson(JsonReader reader) throws IOException {
    // If the JSON has no coordinates key, the geometry is built with a null list.
    List<Double> coordinates = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        case 0:
          coordinates = this.nullableListOfDoubleAdapter.fromJson(reader);
          break;
        // Unknown keys, such as a geometry type field, are consumed name-first and then skipped
        // along with their whole value.
        case -1:
          // Unknown name, skip it.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    return new EmscGeometry(coordinates);
  }

  @Override
  public void toJson(JsonWriter writer, EmscGeometry value) throws IOException {
    // As with the feature adapter, a null geometry at the root throws unless the adapter is
    // wrapped with nullSafe().
    if (value == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("coordinates");
    this.nullableListOfDoubleAdapter.toJson(writer, value.getCoordinates());
    writer.endObject();
  }
}
