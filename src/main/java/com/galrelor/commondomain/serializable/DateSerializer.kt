/*
 * Writes and reads Date values as local date-time strings through one shared SimpleDateFormat.
 */
package com.galrelor.commondomain.serializable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {
    /**
     * The pattern has no zone or milliseconds, so text is read and written in the JVM default time
     * zone, and 10:15:30.250 comes back as 10:15:30.000.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeString(formatter.format(value))
    /**
     * Text not matching the pattern makes parse throw ParseException.
     */
    override fun deserialize(decoder: Decoder) = formatter.parse(decoder.decodeString())!!
}
