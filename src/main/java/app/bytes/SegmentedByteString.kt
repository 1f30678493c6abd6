/*
 * Presents bytes spread over several arrays as one LayoutIds, finding each logical position
 * through directory lookups instead of joining the arrays. Most operations walk the segments in
 * order. They read directory[s] as the cumulative end offset of segment s and
 * directory[segments.size + s] as where its bytes start inside segments[s]. The text forms
 * (base64, hex, toString, toAsciiLowercase) first flatten everything through toByteArray into a
 * plain LayoutIds. write instead hands ranges of the existing arrays to a Buffer as Segments.
 */
package app.bytes

import java.security.MessageDigest
import app.segments.TransitionAnimations as SegmentIndexer

/**
 * A byte string split over several arrays. The first half of [directory] holds the cumulative end
 * offset of each segment, the second half holds each segment's start position in its array.
 */
internal class SegmentedByteString(
        @Transient val segments: Array<ByteArray>,
        @Transient val directory: IntArray) : LayoutIds(LayoutIds.EMPTY.data) {
    /**
     * Goes through toByteString, so each call first copies all segments into one new array.
     */
    override fun base64(): String = toByteString().base64()

    /**
     * Feeds the digest each segment's slice in order, so the result matches hashing the joined
     * bytes; each slice length is the growth of the end offset, e.g. ends 3 then 8 give lengths 3
     * and 5.
     */
    override fun digest(algorithm: String): LayoutIds {
        val messageDigest = MessageDigest.getInstance(algorithm)
        val segmentCount = segments.size
        var s = 0
        var segmentOffset = 0
        while (s < segmentCount) {
            val segmentPos = directory[segmentCount + s]
            val nextSegmentOffset = directory[s]
            messageDigest.update(segments[s], segmentPos, nextSegmentOffset - segmentOffset)
            s++
            segmentOffset = nextSegmentOffset
        }
        val digestBytes = messageDigest.digest()
        return LayoutIds(digestBytes)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Any LayoutIds of the same size is equal when its bytes match, whatever its layout,
        // because the comparison runs slice by slice.
        return other is LayoutIds && other.size() == size() && rangeEquals(0, other, 0, size())
    }

    /**
     * The last cumulative end offset is the total length: with segments of sizes 3 and 5 the
     * directory starts 3, 8, so the size is 8.
     */
    override fun getSize(): Int = directory[segments.size - 1]

    override fun hashCode(): Int {
        var result = cachedHashCode
        // A cached 0 counts as not yet computed, so a hash that really is 0 is recomputed on each
        // call; the 31-based loop gives the same value as hashing the joined bytes.
        if (result == 0) {
            result = 1
            val segmentCount = segments.size
            var s = 0
            var segmentOffset = 0
            while (s < segmentCount) {
                var i = directory[segmentCount + s]
                val nextSegmentOffset = directory[s]
                val segment = segments[s]
                val limit = nextSegmentOffset - segmentOffset + i
                while (i < limit) {
                    result = 31 * result + segment[i]
                    i++
                }
                s++
                segmentOffset = nextSegmentOffset
            }
            cachedHashCode = result
        }
        return result
    }

    override fun hex(): String = toByteString().hex()

    override fun internalArray(): ByteArray = toByteArray()

    override fun getByte(pos: Int): Byte {
        // Checks pos against the total size before any directory lookup.
        TransitionAnimations.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = SegmentIndexer.segment(this, pos)
        // With ends 3, 8 and starts 2, 0, pos 4 falls in segment 1: segmentOffset is 3 and
        // segmentPos 0, so the byte read is segments[1][4 - 3 + 0], i.e. segments[1][1].
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun rangeEquals(offset: Int, other: LayoutIds, otherOffset: Int, byteCount: Int): Boolean {
        var offsets = offset
        var otherOffsets = otherOffset
        var count = byteCount
        if (offsets < 0 || offset > size() - count) return false

        var s = SegmentIndexer.segment(this, offsets)
        while (count > 0) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            // Each step stops at the end of the current segment: for offset 2 and count 4 over
            // ends 3, 8, the steps are 1 byte from segment 0, then 3 bytes from segment 1.
            val stepSize = minOf(count, segmentOffset + segmentSize - offsets)
            // Hands this segment's slice to the other side's array overload, so both layouts are
            // walked together.
            if (!other.rangeEquals(otherOffsets, segments[s], segmentPos + (offsets - segmentOffset), stepSize)) {
                return false
            }
            offsets += stepSize
            otherOffsets += stepSize
            count -= stepSize
            ++s
        }
        return true
    }

    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        var offsets = offset
        var otherOffsets = otherOffset
        var count = byteCount
        // Out-of-range offsets or counts on either side return false instead of throwing.
        if (offsets < 0 ||
                offset > size() - count ||
                otherOffsets < 0 ||
                otherOffsets > other.size - count) {
            return false
        }

        var s = SegmentIndexer.segment(this, offsets)
        while (count > 0) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            val stepSize = minOf(count, segmentOffset + segmentSize - offsets)
            if (!TransitionAnimations.arrayRangeEquals(segments[s], segmentPos + (offsets - segmentOffset), other, otherOffsets, stepSize)) {
                return false
            }
            offsets += stepSize
            otherOffsets += stepSize
            count -= stepSize
            ++s
        }
        return true
    }

    override fun toString(): String = toByteString().toString()

    override fun toAsciiLowercase(): LayoutIds = toByteString().toAsciiLowercase()

    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        var s = SegmentIndexer.segment(this, offset)
        var pos = offset
        var remaining = byteCount
        while (remaining > 0) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            val bytesInSegment = minOf(remaining, segmentOffset + segmentSize - pos)
            // Each piece becomes a Segment over the existing array, covering only the requested
            // part of that segment and marked shared and not owned.
            val segment = Segment(
                    segments[s],
                    segmentPos + (pos - segmentOffset),
                    segmentPos + (pos - segmentOffset) + bytesInSegment,
                    shared = true,
                    owner = false)
            var tail = buffer.head
            // An empty buffer takes the segment as a one-element ring; otherwise it is pushed
            // after head.prev, the ring's last segment.
            if (tail == null) {
                segment.prev = segment
                segment.next = segment
                buffer.head = segment
            } else {
                tail.prev!!.push(segment)
            }
            pos += bytesInSegment
            remaining -= bytesInSegment
            ++s
        }
        // The buffer size is raised once, by the whole byteCount, after every piece is linked.
        buffer.setSize(buffer.size() + byteCount)
    }

    private fun toByteString() = LayoutIds(toByteArray())

    fun toByteArray(): ByteArray {
        val result = ByteArray(size())
        var resultPos = 0
        var s = 0
        val size = segments.size
        while (s < size) {
            val segmentPos = directory[size + s]
            val nextSegmentOffset = directory[s]
            // resultPos always equals the previous segment's end offset, so this difference is the
            // current segment's length.
            val segmentSize = nextSegmentOffset - resultPos
            segments[s].copyInto(result, resultPos, segmentPos, segmentPos + segmentSize)
            resultPos += segmentSize
            s++
        }
        return result
    }
}
