/*
 * Decodes one JSON object that holds both rubric lists and keeps that whole object. It publishes
 * the object's top and latest lists as the repository's two properties.
 */
package app.catalog

import app.loader.MoshiProvider
import eu.fenrifen.core.models.ModelHomeRubrics
import eu.fenrifen.core.models.ModelRubric
import okio.buffer
import okio.source
import java.io.InputStream

class HomeRubricRepositoryImpl(input: InputStream) : HomeRubricRepository {

    private lateinit var homeRubrics: ModelHomeRubrics

    override lateinit var topRubrics: List<ModelRubric>
    override lateinit var latestRubrics: List<ModelRubric>

    init {
        val moshi = MoshiProvider.buildMoshi()
        val adapter = moshi.adapter(ModelHomeRubrics::class.java)

        // The stream is closed after one read. If the JSON is null, none of the three lateinit
        // fields is assigned, and reading any of them throws.
        input.use { stream ->
            stream.source()
                .use { source ->
                    source.buffer()
                        .use { buffered ->
                            adapter.fromJson(buffered)
                        }
                }
        }
            ?.let { rubrics ->
                homeRubrics = rubrics
                // homeRubrics is assigned first because these two reads go through it.
                topRubrics = homeRubrics.top
                latestRubrics = homeRubrics.latest
            }

    }
}
