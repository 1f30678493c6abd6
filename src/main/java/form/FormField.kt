package form

import fieldtype.FieldType

/**
 * Implementations carry only a FieldType, so equal types describe equal fields.
 */
interface FormField {
    // Describes a field; it holds no user input, only its type.
    val type: FieldType
}
