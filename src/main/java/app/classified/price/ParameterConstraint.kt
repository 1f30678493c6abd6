/*
 * A condition on a dependency's value: either none, or a list of values that matchesDependency
 * accepts.
 */
package app.classified.price

import eu.fenrifen.core.models.ModelPropertyValue

sealed class ParameterConstraint {
    object NoConstraint : ParameterConstraint()
    class AllowedValues(var allowedValues: List<ModelPropertyValue>) : ParameterConstraint()

}
