package app.http2

class Settings2 {
    /**
     * Bit i is set once setting i has been given a value, which separates "set to 0" from "never
     * set".
     */
    private var presentFlags: Int = 0
    /**
     * Holds setting ids 0 through 9; ids outside that range are dropped by set().
     */
    private val values = IntArray(10)

    /**
     * Returns the value for `id`. We default to 0 if unset.
     *
     */
    operator fun get(id: Int): Int = values[id]

    /**
     * Returns -1 when the peer never sent this setting.
     */
    val headerTableSize: Int
        get() = if ((presentFlags and (1 shl HEADER_TABLE_SIZE)) != 0) values[HEADER_TABLE_SIZE] else -1

    /** Setting index 7, or 65535 when unset. */
    val initialWindowSize: Int
        get() = if ((presentFlags and (1 shl 7)) != 0)
            values[7]
        else
            65535


    /**
     * @return max concurrent streams or [Int.MAX_VALUE].
     */
    val maxConcurrentStreams: Int
        get() = if ((presentFlags and (1 shl MAX_CONCURRENT_STREAMS)) != 0)
            values[MAX_CONCURRENT_STREAMS]
        else
            Int.MAX_VALUE

    fun getMaxFrameSize(defaultValue: Int): Int =
        if ((presentFlags and (1 shl MAX_FRAME_SIZE)) != 0)
            values[MAX_FRAME_SIZE]
        else
            defaultValue

    /**
     * Example: after set(4, 100), isSet(4) is true and isSet(5) stays false.
     */
    fun isSet(id: Int): Boolean = ((1 shl id) and presentFlags) != 0

    fun merge(other: Settings2) {
        for (i in 0..9) {
            // Only copies entries present in `other`, so its unset zeros never overwrite values
            // already held here.
            if (other.isSet(i)) {
                set(i, other[i])
            }
        }
    }

    /**
     * Sets the value for `id` to `value`. Does nothing if `id` is out of range.
     *
     */
    operator fun set(id: Int, value: Int): Settings2 {
        // Unknown ids are ignored rather than rejected, and a shift on such an id would not map to
        // a flag bit.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }

        val bit = 1 shl id
        presentFlags = presentFlags or bit
        values[id] = value
        return this
    }

    /**
     * @return the number of settings that have values.
     */
    fun size(): Int {
        // Example: flags 0b110010 (ids 1, 4 and 5 set) gives 3.
        return Integer.bitCount(presentFlags)
    }

    companion object {
        /** Index of the header table size setting.  */
        const val HEADER_TABLE_SIZE = 1

        /** Index of the max concurrent streams setting.  */
        const val MAX_CONCURRENT_STREAMS = 4

        /** Index of the max frame size setting.  */
        const val MAX_FRAME_SIZE = 5
    }
}
