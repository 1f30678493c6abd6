package weltelor

/**
 * Text of an ad row, read from its styled attributes.
 */
class WelteLorData(
    val text: String?,
) {
    /**
     * Empty companion, so extension functions can be declared on WelteLorData itself.
     */
    companion object
}
