/*
 * Holds paging parameters and turns them into string query values.
 */
package listings

class PageQuery(
    private val offset: Int = 0,
    private val limit: Int = 100,
    private val statusIndex: Int = 0
) {


    /**
     * With the defaults this yields offset "0", limit "100" and statusIndex "0".
     */
    fun toMap(): Map<String, String> = HashMap<String, String>().apply {
        put("offset", offset.toString())
        put("limit", limit.toString())
        put("statusIndex", statusIndex.toString())
    }
}
