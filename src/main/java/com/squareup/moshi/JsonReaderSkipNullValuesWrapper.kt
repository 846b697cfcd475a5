package com.squareup.moshi

import java.util.concurrent.atomic.AtomicBoolean

class JsonReaderSkipNullValuesWrapper(private val wrapped: JsonReader) : JsonReader() {
    private var nullNameSkipped = AtomicBoolean(false)
    private var nullValueSkipped = AtomicBoolean(false)

    override fun promoteNameToValue() = wrapped.promoteNameToValue()

    /**
     * Clears both flags after the wrapped call, so an unused pending skip cannot swallow a later skipName
     * or skipValue.
     */
    override fun endObject() = wrapped.endObject().apply { nullNameSkipped.compareAndSet(true, false); nullValueSkipped.compareAndSet(true, false) }

    override fun beginArray() = wrapped.beginArray()

    override fun endArray() = wrapped.endArray()

    override fun beginObject() = wrapped.beginObject()

    override fun peek(): Token  = wrapped.peek()

    override fun hasNext() = wrapped.hasNext()

    override fun nextName(): String  = wrapped.nextName()

    // A matched name whose value is null is consumed together with its value and reported as unmatched.
    override fun selectName(options: Options): Int {
        val result = wrapped.selectName(options)
        // Negative results pass through unchanged, with no flag set.
        if(result >= 0 && wrapped.peek() == Token.NULL) {
            wrapped.skipValue()
            nullNameSkipped.set(true)
            nullValueSkipped.set(true)
            return -1
        }
        return result
    }

    override fun selectString(options: Options) = wrapped.selectString(options)
    /**
     * Each flag swallows one call: once selectName has consumed a null value, the next skipName or skipValue returns
     * without reaching the wrapped reader.
     */
    override fun skipName() = if(nullNameSkipped.compareAndSet(true, false)) {} else { wrapped.skipName() }
    override fun skipValue() = if(nullValueSkipped.compareAndSet(true, false)) {} else { wrapped.skipValue() }
    override fun nextBoolean() = wrapped.nextBoolean()
    override fun nextString(): String  = wrapped.nextString()
    override fun nextDouble() = wrapped.nextDouble()
    override fun nextLong() = wrapped.nextLong()
    override fun nextInt() = wrapped.nextInt()
    override fun nextSource() = wrapped.nextSource()
    override fun <T> nextNull(): T? = wrapped.nextNull()
    override fun peekJson(): JsonReader = wrapped.peekJson()
    override fun close() = wrapped.close()
}
