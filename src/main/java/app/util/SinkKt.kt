package app.util

import app.bytes.ByteSink
import app.bytes.Response
import java.io.IOException

/**
 * Writes `Response` object to output `ByteSink`
 *
 * @param out Sink to write data to
 * @return `out` sink after data
 */
@Throws(IOException::class)
fun Response.writeTo(out: ByteSink) = out.apply { writeAll(this@writeTo) }
