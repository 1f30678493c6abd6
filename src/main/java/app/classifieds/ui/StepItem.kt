/*
 * Pairs a step's position with its selection state, Unselected unless given.
 */
package app.classifieds.ui

import app.ui3.SelectionState

class StepItem(
    val stepPosition: Int,
    val state: SelectionState = SelectionState.Unselected
)
