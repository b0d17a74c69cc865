/*
 * Converts between the JSON object of one USGS earthquake's properties and UsgsProperties, in both
 * directions. Reading walks the object once. It matches each key against a fixed name table and
 * hands the value to one of four shared value adapters, chosen by the field's type, and skips
 * unknown keys. Only time and updated are required: if either is absent or null an exception is
 * thrown, while every other field stays null. Writing emits all 26 keys in the table's order
 * through the same adapters.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class UsgsPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<UsgsProperties>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this exact order. Inserting or moving a name shifts every later index: a
     * new name at index 1 would push "place" to 2, where it would be read as time.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mag", "place", "time", "updated",
        "tz", "url", "detail", "felt", "cdi", "mmi", "alert", "status", "tsunami", "sig", "net", "code",
        "ids", "sources", "types", "nst", "dmin", "rms", "gap", "magType", "type", "title")

    /**
     * One adapter per value type is reused by every field of that type, so the name passed here is
     * only the first field that uses it; cdi, mmi, dmin, rms and gap go through this same adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "mag")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "place")

    /**
     * Non-null Long adapter, used only for the required time and updated fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "time")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "tz")

    override fun toString(): String = "GeneratedJsonAdapter(UsgsProperties)"

    /**
     * Each field is collected into a local nullable var while reading, and the object is built
     * once at the end. A key that appears twice keeps its last value, since each branch just
     * overwrites its var.
     */
    override fun fromJson(reader: JsonReader): UsgsProperties? {
        var mag: Double? = null
        var place: String? = null
        var time: Long? = null
        var updated: Long? = null
        var tz: Int? = null
        var url: String? = null
        var detail: String? = null
        var felt: Int? = null
        var cdi: Double? = null
        var mmi: Double? = null
        var alert: String? = null
        var status: String? = null
        var tsunami: Int? = null
        var sig: Int? = null
        var net: String? = null
        var code: String? = null
        var ids: String? = null
        var sources: String? = null
        var types: String? = null
        var nst: Int? = null
        var dmin: Double? = null
        var rms: Double? = null
        var gap: Double? = null
        var magType: String? = null
        var type: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mag = nullableDoubleAdapter.fromJson(reader)
                1 -> place = nullableStringAdapter.fromJson(reader)
                2 -> {
                    // A JSON null for time is rejected here rather than kept, because the object
                    // is built with a non-null time; updated follows the same rule below.
                    time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                }

                3 -> {
                    updated = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated",
                            "updated", reader)

                }

                4 -> tz = nullableIntAdapter.fromJson(reader)
                5 -> url = nullableStringAdapter.fromJson(reader)
                6 -> detail = nullableStringAdapter.fromJson(reader)
                7 -> felt = nullableIntAdapter.fromJson(reader)
                8 -> cdi = nullableDoubleAdapter.fromJson(reader)
                9 -> mmi = nullableDoubleAdapter.fromJson(reader)
                10 -> alert = nullableStringAdapter.fromJson(reader)
                11 -> status = nullableStringAdapter.fromJson(reader)
                12 -> tsunami = nullableIntAdapter.fromJson(reader)
                13 -> sig = nullableIntAdapter.fromJson(reader)
                14 -> net = nullableStringAdapter.fromJson(reader)
                15 -> code = nullableStringAdapter.fromJson(reader)
                16 -> ids = nullableStringAdapter.fromJson(reader)
                17 -> sources = nullableStringAdapter.fromJson(reader)
                18 -> types = nullableStringAdapter.fromJson(reader)
                19 -> nst = nullableIntAdapter.fromJson(reader)
                20 -> dmin = nullableDoubleAdapter.fromJson(reader)
                21 -> rms = nullableDoubleAdapter.fromJson(reader)
                22 -> gap = nullableDoubleAdapter.fromJson(reader)
                23 -> magType = nullableStringAdapter.fromJson(reader)
                24 -> type = nullableStringAdapter.fromJson(reader)
                25 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the key and its value must be consumed; otherwise the next selectName
                    // would be called while the reader sits on a value instead of a name.
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only after the closing brace is read. For
        // {"mag":4.5,"time":1,"foo":[1]}, foo is skipped, the object finishes, and missingProperty
        // is then thrown for updated.
        reader.endObject()
        return UsgsProperties(
            mag = mag,
            place = place,
            time = time ?: throw Util.missingProperty("time", "time", reader),
            updated = updated ?: throw Util.missingProperty("updated", "updated", reader),
            tz = tz,
            url = url,
            detail = detail,
            felt = felt,
            cdi = cdi,
            mmi = mmi,
            alert = alert,
            status = status,
            tsunami = tsunami,
            sig = sig,
            net = net,
            code = code,
            ids = ids,
            sources = sources,
            types = types,
            nst = nst,
            dmin = dmin,
            rms = rms,
            gap = gap,
            magType = magType,
            type = type,
            title = title,
        )
    }

    /**
     * Hands every property to its adapter under its key, in the options order, whether or not the
     * field is set. What a null becomes in the output is left to the nullable adapters and the
     * writer.
     */
    override fun toJson(writer: JsonWriter, value: UsgsProperties?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mag")
        nullableDoubleAdapter.toJson(writer, value.mag)
        writer.name("place")
        nullableStringAdapter.toJson(writer, value.place)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.name("updated")
        longAdapter.toJson(writer, value.updated)
        writer.name("tz")
        nullableIntAdapter.toJson(writer, value.tz)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value.detail)
        writer.name("felt")
        nullableIntAdapter.toJson(writer, value.felt)
        writer.name("cdi")
        nullableDoubleAdapter.toJson(writer, value.cdi)
        writer.name("mmi")
        nullableDoubleAdapter.toJson(writer, value.mmi)
        writer.name("alert")
        nullableStringAdapter.toJson(writer, value.alert)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("tsunami")
        nullableIntAdapter.toJson(writer, value.tsunami)
        writer.name("sig")
        nullableIntAdapter.toJson(writer, value.sig)
        writer.name("net")
        nullableStringAdapter.toJson(writer, value.net)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("ids")
        nullableStringAdapter.toJson(writer, value.ids)
        writer.name("sources")
        nullableStringAdapter.toJson(writer, value.sources)
        writer.name("types")
        nullableStringAdapter.toJson(writer, value.types)
        writer.name("nst")
        nullableIntAdapter.toJson(writer, value.nst)
        writer.name("dmin")
        nullableDoubleAdapter.toJson(writer, value.dmin)
        writer.name("rms")
        nullableDoubleAdapter.toJson(writer, value.rms)
        writer.name("gap")
        nullableDoubleAdapter.toJson(writer, value.gap)
        writer.name("magType")
        nullableStringAdapter.toJson(writer, value.magType)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
