/*
 * Outcomes for the favorites list: empty, failed, loaded ads with tracking data, or a selected id.
 */
package alert.favorite

import app.classifieds.AdItem
import eu.fenrifen.core.models.xiti.ModelXiti

sealed class FavoriteResult {
    object Empty : FavoriteResult()
    class Failed(private val error: Error?) : FavoriteResult()
    class Results(val results: List<AdItem>?, val xiti: ModelXiti?) : FavoriteResult()
    class Selected(val id: Int) : FavoriteResult()
}
