package app.classifieds.ui

/**
 * Receives the zero-based step number. StepItemView never calls it for CantSelect steps.
 */
interface StepClickListener {
    fun onStepClick(viewNumber: Int)
}
