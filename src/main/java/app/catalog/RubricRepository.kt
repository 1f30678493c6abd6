/*
 * Declares rubric queries: search with results passed to a callback, facet lookup, parent and
 * child navigation, and lookups by graph id. Its companion builds four synthetic rubrics from
 * fixed negative ids, translated labels and icons.
 */
package app.catalog

import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import keyed.codes.CodeKey

interface RubricRepository {

    /**
     * Results arrive through completion instead of a return value, so callers must use the list
     * inside the callback.
     */
    fun searchRubrics(query: String, completion: (List<ModelRubric>) -> Unit)
    fun getRubricFacets(rubricId: Int?): List<ModelRubricFacet>?

    fun getTopRubrics(): List<ModelRubric>

    fun getAllRubrics(): List<ModelRubric>

    fun getParentId(id: Int): Int?

    fun getChildRubrics(parentId: Int?): List<ModelRubric>?

    fun findRubricByGraph(graphId: Int): ModelRubric?

    fun findRubricIdsByGraph(graphId: Int): List<Int>


    // Factories for the synthetic rubrics shown alongside the real ones
    companion object {
        // All four ids are negative and distinct. Each factory below passes the same constant as
        // both of the first two ModelRubric arguments.
        const val ID_ALL: Int = -700
        const val ID_FEATURED: Int = -600
        const val ID_LATEST: Int = -500
        const val ID_NEWEST: Int = -400


        fun createFeaturedRubric(
            iconProvider: IconProvider,
            translationRepo: LabelProvider
        ): ModelRubric {
            // The label is read from translationRepo on every call, so each new rubric carries
            // whatever LabelProvider returns at that moment. The last argument is null.
            return ModelRubric(
                ID_FEATURED, ID_FEATURED, translationRepo.getLabel(
                    CodeKey.Featured.key
                ), iconProvider.featuredIcon, null
            )
        }

        fun createAllRubric(
            iconProvider: IconProvider,
            translationRepo: LabelProvider
        ): ModelRubric {
            return ModelRubric(
                ID_ALL, ID_ALL, translationRepo.getLabel(
                    CodeKey.All.key
                ), iconProvider.allIcon, null
            )
        }

        fun createNewestRubric(
            iconProvider: IconProvider,
            translationRepo: LabelProvider
        ): ModelRubric {
            // Uses categoryIcon, since IconProvider has no separate newest icon.
            return ModelRubric(
                ID_NEWEST, ID_NEWEST, translationRepo.getLabel(
                    CodeKey.Newest.key
                ), iconProvider.categoryIcon, null
            )
        }

        // Pairs ID_LATEST with the Top label and latestIcon, so the rubric built here has id -500.
        fun createTopRubric(
            iconProvider: IconProvider,
            translationRepo: LabelProvider
        ): ModelRubric {
            return ModelRubric(
                ID_LATEST, ID_LATEST, translationRepo.getLabel(
                    CodeKey.Top.key
                ), iconProvider.latestIcon, null
            )
        }
    }
}
