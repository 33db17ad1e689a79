/*
 * Stores BigDecimal values as plain decimal strings, so precision travels as text rather than as a
 * floating-point number.
 */
package com.galrelor.commondomain.serializable

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigDecimalSerializer : KSerializer<BigDecimal> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.STRING)

    /**
     * toPlainString avoids exponent notation: a value built as 1E+3 is written as "1000".
     */
    override fun serialize(encoder: Encoder, value: BigDecimal) =
        encoder.encodeString(value.toPlainString())

    /**
     * A string that is not a valid decimal makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    override fun deserialize(decoder: Decoder) = BigDecimal(decoder.decodeString())
}
