/*
 * Converts between the top-level feed object and UsgsResponse, which holds a list of features and
 * a metadata object. Reading matches each key against a two-entry name table, sends "features" to
 * a list adapter and "metadata" to a metadata adapter, both taken from the Moshi instance, and
 * skips every other key. Both fields are required, so a null value or a missing key throws;
 * writing emits features, then metadata.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class UsgsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UsgsResponse>() {
    /**
     * Index 0 is features and 1 is metadata, and the when in fromJson relies on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("features", "metadata")

    /**
     * A parameterized List<UsgsFeature> type is built so that Moshi returns a list adapter which
     * decodes each element as a UsgsFeature.
     */
    private val listOfUsgsFeatureAdapter: JsonAdapter<List<UsgsFeature>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UsgsFeature::class.java),
                emptySet(), "features")

    private val usgsMetadataAdapter: JsonAdapter<UsgsMetadata> = moshi.adapter(UsgsMetadata::class.java,
            emptySet(), "metadata")

    override fun toString(): String = "GeneratedJsonAdapter(UsgsResponse)"

    override fun fromJson(reader: JsonReader): UsgsResponse? {
        var features: List<UsgsFeature>? = null
        var metadata: UsgsMetadata? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null "features" value fails at once with unexpectedNull, rather
                    // than being treated like an absent key.
                    features = listOfUsgsFeatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features",
                            "features", reader)

                }

                1 -> {
                    metadata = usgsMetadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
                            "metadata", reader)

                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // A missing key can only be detected after the whole object is read: an object holding
        // only "metadata" is consumed fully before missingProperty reports features.
        reader.endObject()
        return UsgsResponse(
            features = features ?: throw Util.missingProperty("features", "features", reader),
            metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: UsgsResponse?) {
        // A null top-level value is refused, so a caller that may pass null must use a nullSafe()
        // wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("features")
        listOfUsgsFeatureAdapter.toJson(writer, value.features)
        writer.name("metadata")
        usgsMetadataAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }
}
