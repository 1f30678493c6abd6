package errors

/**
 * The quotation form came without fields, or without the field that splits it into its two steps.
 */
object InvalidFormError : Error("Invalid form")
