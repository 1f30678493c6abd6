/*
 * Setters store each field and return the builder, so they chain in any order; only build reads
 * the fields, writing each one as '0' and '1' characters in the fixed order below, padding them to
 * whole bytes and packing the bytes into a ByteSource.
 */
package consent.ui

import java.util.Date

/**
 * Builds the bits of an IAB TCF v1.1 consent string (version 1): dates in deciseconds, then CMP id
 * and version, screen, language, list version, 24 purpose bits, max vendor id and the vendors,
 * either as a bit field (encoding type 0) or as single-id ranges (type 1).
 */
class ConsentStringBuilder {
    private var created = Date(0)
    private var updated = Date(0)
    private var screenId = 0
    private var maxVendor = 0
    private var listVersion = 0
    private var cmp = 0
    private var cmpVer = 0
    private var language = "en"
    private var purposeIds: Set<Int> = emptySet()
    private var encodingType = 0
    private var vendorIds: Set<Int> = emptySet()

    fun createdOn(date: Date) = apply { created = date }
    fun lastUpdatedOn(date: Date) = apply { updated = date }
    fun consentScreenId(id: Int) = apply { screenId = id }
    fun maxVendorId(id: Int) = apply { maxVendor = id }
    fun vendorListVersion(version: Int) = apply { listVersion = version }
    fun cmpId(id: Int) = apply { cmp = id }
    fun cmpVersion(version: Int) = apply { cmpVer = version }
    fun consentLanguage(code: String) = apply { language = code }
    fun allowedPurposeIds(ids: Set<Int>) = apply { purposeIds = ids }
    fun vendorEncodingType(type: Int) = apply { encodingType = type }
    fun allowedVendorIds(ids: Set<Int>) = apply { vendorIds = ids }

    fun build(): ByteSource {
        val bits = StringBuilder()
        // Writes the low size bits of value, highest first, and drops any higher bits, so
        // cmpId(5000) in 12 bits comes out as 904.
        fun put(value: Long, size: Int) {
            for (i in size - 1 downTo 0) bits.append(if ((value shr i) and 1L == 1L) '1' else '0')
        }
        put(1, 6)
        put(created.time / 100, 36)
        put(updated.time / 100, 36)
        put(cmp.toLong(), 12)
        put(cmpVer.toLong(), 12)
        put(screenId.toLong(), 6)
        // Only the first two characters count, lowercased, each written as its offset from 'a':
        // "EN" gives 4, then 13.
        language.lowercase().take(2).forEach { put((it - 'a').toLong(), 6) }
        put(listVersion.toLong(), 12)
        bits.append(PreferencesHelper.encodeBits(purposeIds, 24))
        put(maxVendor.toLong(), 16)
        put(encodingType.toLong(), 1)
        if (encodingType == 0) {
            bits.append(PreferencesHelper.encodeBits(vendorIds, maxVendor))
        } else {
            // Only ids from 1 to maxVendor are written, in ascending order: ids {9, 3, 1} with
            // maxVendor 5 give a count of 2, then entries 1 and 3.
            val ids = vendorIds.filter { it in 1..maxVendor }.sorted()
            put(0, 1)
            put(ids.size.toLong(), 12)
            ids.forEach { put(0, 1); put(it.toLong(), 16) }
        }
        while (bits.length % 8 != 0) bits.append('0')
        // Each 8-character chunk is read in base 2 and narrowed to a byte, so 11111111 becomes -1.
        val bytes = ByteArray(bits.length / 8) { i -> bits.substring(i * 8, i * 8 + 8).toInt(2).toByte() }
        return ByteSource { bytes }
    }
}
