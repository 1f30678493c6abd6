/*
 * Loads a rubric or its brands and reports to an optional listener.
 */
package rubric.sync

interface RubricService {
    fun loadRubric(rubricId: Int, listener: RubricListener?)
    fun loadBrands(rubricId: Int, listener: RubricListener?)
}
