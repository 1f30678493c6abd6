package app.classifieds.ui

/**
 * Receives the zero-based step number. StepView2 never calls it for CantSelect steps.
 */
interface StepClickListener {
    fun onStepClick(viewNumber: Int)
}
