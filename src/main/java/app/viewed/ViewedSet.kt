/*
 * Keeps viewed ids in the list it is given, adding each id once and reporting success to the
 * delegate at once.
 */
package app.viewed

class ViewedSet(val viewedIds: ArrayList<Int>) : ViewedStore {

    override fun isViewed(id: Int): Boolean {
        return viewedIds.contains(id)
    }

    override fun markViewed(id: Int, delegate: ViewedDelegate?) {

        if (!viewedIds.contains(id)) {
            viewedIds.add(id)
        }

        delegate?.onViewedResult(this, id, null)
    }
}
