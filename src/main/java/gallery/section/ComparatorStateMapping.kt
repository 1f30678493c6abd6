package gallery.section

import comparator.state.ComparatorState

/**
 * Always yields Indeterminate; NotAdded maps to false, Added carries isAddedToComparator.
 */
fun ComparatorState.toToggleState(): ToggleState {
    return when (this) {
        ComparatorState.NotAdded -> {
            (ToggleState.Indeterminate(false))
        }
        is ComparatorState.Added -> ToggleState.Indeterminate(this.isAddedToComparator)
    }
}
