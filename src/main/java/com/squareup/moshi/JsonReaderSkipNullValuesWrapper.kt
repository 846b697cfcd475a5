package com.squareup.moshi

import java.util.concurrent.atomic.AtomicBoolean

class JsonReaderSkipNullValuesWrapper(private val wrapped: JsonReader) : JsonReader() {
    private var nullNameSkipped = AtomicBoolean(false)
    private var nullValueSkipped = AtomicBoolean(false)

    override fun C() = wrapped.C()

    /**
     * Clears both flags after the wrapped call, so an unused pending skip cannot swallow a later P
     * or S.
     */
    override fun e() = wrapped.e().apply { nullNameSkipped.compareAndSet(true, false); nullValueSkipped.compareAndSet(true, false) }

    override fun a() = wrapped.a()

    override fun b() = wrapped.b()

    override fun c() = wrapped.c()

    override fun y(): Token  = wrapped.y()

    override fun k() = wrapped.k()

    override fun t(): String  = wrapped.t()

    // A matched name whose value is null is consumed together with its value and reported as unmatched.
    override fun J(options: Options): Int {
        val result = wrapped.J(options)
        // Negative results pass through unchanged, with no flag set.
        if(result >= 0 && wrapped.y() == Token.NULL) {
            wrapped.S()
            nullNameSkipped.set(true)
            nullValueSkipped.set(true)
            return -1
        }
        return result
    }

    override fun L(options: Options) = wrapped.L(options)
    /**
     * Each flag swallows one call: once J has consumed a null value, the next P or S returns
     * without reaching the wrapped reader.
     */
    override fun P() = if(nullNameSkipped.compareAndSet(true, false)) {} else { wrapped.P() }
    override fun S() = if(nullValueSkipped.compareAndSet(true, false)) {} else { wrapped.S() }
    override fun u() = wrapped.u()
    override fun v(): String  = wrapped.v()
    override fun m() = wrapped.m()
    override fun n() = wrapped.n()
    override fun o() = wrapped.o()
    override fun q() = wrapped.q()
    override fun close() = wrapped.close()
}
