/*
 * Converts EmscFeature to and from JSON through Moshi. The constructor builds a name table and
 * gets a delegate adapter for each field from the given Moshi instance. That instance must be able
 * to supply adapters for EmscProperties and EmscGeometry. fromJson reads the object's keys in a
 * single pass, hands each known value to its delegate and skips unknown keys. toJson writes the
 * three names in a fixed order.
 */
package com.jalriro.app.data.api.dto;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.util.Collections;

// Moshi adapter for EmscFeature: id, properties, geometry
public final class EmscFeatureJsonAdapter extends JsonAdapter<EmscFeature> {
  private final JsonReader.Options options;

  private final JsonAdapter<String> nullableStringAdapter;

  private final JsonAdapter<EmscProperties> nullableEmscPropertiesAdapter;

  private final JsonAdapter<EmscGeometry> nullableEmscGeometryAdapter;

  public EmscFeatureJsonAdapter(Moshi moshi) {
    // Position in this table is the index selectName returns, so id is 0, properties 1 and
    // geometry 2; reordering it requires renumbering the switch cases in fromJson.
    this.options = JsonReader.Options.of("id", "properties", "geometry");
    this.nullableStringAdapter = moshi.adapter(String.class, Collections.emptySet(), "id");
    this.nullableEmscPropertiesAdapter = moshi.adapter(EmscProperties.class, Collections.emptySet(), "properties");
    this.nullableEmscGeometryAdapter = moshi.adapter(EmscGeometry.class, Collections.emptySet(), "geometry");
  }

  @Override
  public String toString() {
    // The initial capacity is the exact output length: "GeneratedJsonAdapter(" is 21 characters,
    // "EmscFeature" 11 and ")" 1, giving 33.
    return new StringBuilder(33)
        .append("GeneratedJsonAdapter(").append("EmscFeature").append(')')
        .toString();
  }

  @Override
  public EmscFeature fromJson(JsonReader reader) throws IOException {
    // The locals start as null, so a key missing from the JSON stays null in the constructed
    // EmscFeature.
    String id = null;
    EmscProperties properties = null;
    EmscGeometry geometry = null;
    reader.beginObject();
    while (reader.hasNext()) {
      // Keys may arrive in any order; if one repeats, the later value overwrites the earlier.
      switch (reader.selectName(this.options)) {
        case 0:
          id = this.nullableStringAdapter.fromJson(reader);
          break;
        case 1:
          properties = this.nullableEmscPropertiesAdapter.fromJson(reader);
          break;
        case 2:
          geometry = this.nullableEmscGeometryAdapter.fromJson(reader);
          break;
        // An unmatched key is not consumed by selectName, so the name must be skipped before
        // skipValue discards the whole value, nested objects included.
        case -1:
          // Unknown name, skip it.
          reader.skipName();
          reader.skipValue();
      }
    }
    // The closing brace is consumed before the feature is built, leaving the reader positioned
    // after this object for the caller.
    reader.endObject();
    return new EmscFeature(id, properties, geometry);
  }

  @Override
  public void toJson(JsonWriter writer, EmscFeature value) throws IOException {
    // This adapter accepts only non-null roots; writing a null feature needs the nullSafe()
    // wrapper.
    if (value == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // Output always uses the order id, properties, geometry, regardless of the key order that was
    // read.
    writer.beginObject();
    writer.name("id");
    this.nullableStringAdapter.toJson(writer, value.getId());
    writer.name("properties");
    this.nullableEmscPropertiesAdapter.toJson(writer, value.getProperties());
    writer.name("geometry");
    this.nullableEmscGeometryAdapter.toJson(writer, value.getGeometry());
    writer.endObject();
  }
}
