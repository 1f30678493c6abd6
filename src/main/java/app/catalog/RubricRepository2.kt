/*
 * Decodes a normalized rubric tree from JSON once, in the constructor, and answers every later
 * query from in-memory maps. Each node has two ids. Its graph id (node.id) keys the tree maps, and
 * its rubric id maps back to a graph id through graphIdByRubricId. Decoding runs in order:
 * property values, then properties built from them, then rubric nodes built with those properties,
 * then facets. The roots are the nodes whose parent id equals configuration.dataVersion.
 */
package app.catalog

import app.classified.category.ProductProperty
import app.core.ServiceLocator
import app.featuretoggles.FeatureKey
import app.loader.MoshiProvider
import app.util.DescriptiveError
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import eu.fenrifen.core.models.sync.ModelNormalizedRubrics
import java.io.InputStream
import kotlin.concurrent.thread
import okio.buffer
import okio.source
import settings.UserSettings

/**
 * Loads the rubrics JSON that contains the root rubric and all children relationships.
 *
 * @param input the input stream for the rubrics json
 * @param configuration user settings, used to build rubrics and to locate the top node
 * @param classifiedTypeRepo a classified type repository
 * @param translationRepo provides labels for the special rubrics
 * @param iconProvider needed for accessing icons for special rubrics
 */
class RubricRepository2(
    input: InputStream,
    private val configuration: UserSettings,
    classifiedTypeRepo: ClassifiedTypeRepo,
    private val translationRepo: LabelProvider,
    private val iconProvider: IconProvider,
) : RubricRepository {

    /**
     * Children per parent graph id, in input order. A graph id absent here has no children, which
     * searchRubrics relies on to pick out leaves.
     */
    private var childrenByParent = linkedMapOf<Int, ArrayList<Int>>()
    private var parentByGraphId = linkedMapOf<Int, Int>()
    private var graphIdByRubricId = linkedMapOf<Int, Int>()
    private var rubricsByGraphId = linkedMapOf<Int, ModelRubric>()
    private var facetsByRubricId = linkedMapOf<Int, List<ModelRubricFacet>>()
    private lateinit var topMostRubricIds: List<Int>

    init {
        val adapter = MoshiProvider.buildMoshi().adapter(ModelNormalizedRubrics::class.java)

        val rubricData = input.use { inputStream ->
            inputStream.source().use { requestBody ->
                requestBody.buffer().use { it -> adapter.fromJson(it) }
            }
        } ?: throw DescriptiveError("Failed to decode normalized rubrics")


        // Property values are built first because toProperty looks values up in this map.
        val propertyValues = mutableMapOf<Int, ModelPropertyValue>()
        rubricData.propertyValues.forEach {
            propertyValues[it.id] = it.toPropertyValue()
        }

        val properties = mutableMapOf<Int, ProductProperty>()
        rubricData.properties.forEach {
            // Properties whose conversion yields null are left out of the map later passed to
            // toRubric.
            val property = it.toProperty(propertyValues) ?: return@forEach
            properties[it.id] = property
        }

        val childrenByParent = linkedMapOf<Int, ArrayList<Int>>()
        val parentByGraphId = linkedMapOf<Int, Int>()
        val graphIdByRubricId = linkedMapOf<Int, Int>()
        val rubricsByGraphId = linkedMapOf<Int, ModelRubric>()
        // Linked maps keep input order, so each children list follows the JSON order. A repeated
        // node id overwrites its parent and rubric entries but is appended to a children list
        // again. A repeated rubricId keeps the last node's graph id.
        rubricData.rubrics.forEach { node ->
            val children = childrenByParent[node.parentId] ?: arrayListOf()
            children.add(node.id)
            childrenByParent[node.parentId] = children

            parentByGraphId[node.id] = node.parentId
            graphIdByRubricId[node.rubricId] = node.id
            rubricsByGraphId[node.id] = node.toRubric(
                properties = properties,
                classifiedTypeRepo = classifiedTypeRepo,
                configuration = configuration,
            )
        }

        val facetsByRubricId = linkedMapOf<Int, List<ModelRubricFacet>>()
        rubricData.facets.forEach { (idString, facets) ->
            val rubricId = idString.toIntOrNull() ?: return@forEach
            facetsByRubricId[rubricId] = facets.map { it.toRubricFacet() }
        }

        this.childrenByParent = childrenByParent
        this.parentByGraphId = parentByGraphId
        this.graphIdByRubricId = graphIdByRubricId
        this.rubricsByGraphId = rubricsByGraphId
        this.facetsByRubricId = facetsByRubricId
        // Top-level nodes are those whose parentId equals configuration.dataVersion. It throws if
        // no node has that parent.
        this.topMostRubricIds = childrenByParent[configuration.dataVersion] ?: throw DescriptiveError("Failed to find top node id")
    }

    /**
     * Ids with no decoded rubric are dropped from the result.
     */
    private fun rubricsForIds(ids: List<Int>): List<ModelRubric> =
        ids.mapNotNull { rubricsByGraphId[it] }

    override fun getRubricFacets(rubricId: Int?): List<ModelRubricFacet>? =
        rubricId?.let(facetsByRubricId::get)

    /**
     * Returns the ancestor chain root-first, ending with graphId, which is appended even if
     * unknown. With dataVersion -> 5 -> 9 -> 12, input 12 gives [5, 9, 12].
     */
    override fun findRubricIdsByGraph(graphId: Int): List<Int> {
        // Walks up one parent at a time. It stops at a node with no parent entry or on reaching
        // dataVersion, which is never added itself.
        var current = graphId
        val ids = mutableListOf<Int>()
        while (true) {
            val parent = parentByGraphId[current] ?: break
            current = parent
            if (current != configuration.dataVersion) {
                ids.add(current)
                continue
            }

            break
        }

        return ids.reversed().toMutableList().apply {
            add(graphId)
        }
    }

    override fun searchRubrics(query: String, completion: (List<ModelRubric>) -> Unit) {
        // An empty query completes at once, on the caller's thread, with an empty list.
        if (query.isEmpty()) {
            completion(arrayListOf())
            return
        }

        // The filter runs on a new thread, and completion is invoked on that thread, not the
        // caller's. Only leaves (nodes with no children entry) whose heading contains the query,
        // ignoring case, are returned, in input order.
        thread {
            val leafMatches = rubricsByGraphId.filter {
                it.value.heading.contains(query, ignoreCase = true)
            }.filter { childrenByParent[it.key] == null }

            completion(ArrayList(leafMatches.values))
        }
    }

    /**
     * Maps a rubric id to its graph id, giving null for an unknown rubric id.
     */
    override fun getParentId(id: Int): Int? = graphIdByRubricId[id]

    /**
     * Built once on first access, so the Comparator feature flag is read only then. Roots come
     * first as new ModelRubric copies carrying the configured image descriptor. The newest, top
     * and featured special rubrics follow, and the all rubric is added only when the flag is on.
     */
    private val topLevelRubrics: List<ModelRubric> by lazy {
        buildList {
            addAll(
                buildList {
                    topMostRubricIds.forEach { graphId ->
                        val rubric = rubricsByGraphId[graphId] ?: return@forEach
                        add(ModelRubric(rubric.id, graphId, rubric.heading, configuration.getImageDescriptor(rubric.id), null))
                    }
                },
            )

            add(RubricRepository.createNewestRubric(iconProvider, translationRepo))
            add(RubricRepository.createTopRubric(iconProvider, translationRepo))
            add(RubricRepository.createFeaturedRubric(iconProvider, translationRepo))

            if (ServiceLocator.features.isEnabled(FeatureKey.Comparator)) {
                add(RubricRepository.createAllRubric(iconProvider, translationRepo))
            }
        }
    }

    override fun getAllRubrics(): List<ModelRubric> = topLevelRubrics

    override fun getChildRubrics(parentId: Int?): List<ModelRubric>? {
        // A null parentId returns the roots. Otherwise the rubric id is turned into a graph id and
        // its children are looked up, giving null when the rubric id is unknown or the node has no
        // children.
        val ids = childrenByParent[graphIdByRubricId[parentId ?: return rubricsForIds(topMostRubricIds)]] ?: return null
        return rubricsForIds(ids)
    }

    /**
     * Returns every decoded rubric in the graph, not only the roots.
     */
    override fun getTopRubrics(): List<ModelRubric> = rubricsByGraphId.values.toList()

    override fun findRubricByGraph(graphId: Int): ModelRubric? = rubricsByGraphId[graphId]
}
