package app.forms

import app.solvotec.XitiSource

/**
 * meta and fields may be null; fields lists the form's field descriptors.
 */
interface FormDescriptor {
    val meta: XitiSource?
    val fields: List<FormFieldDescriptor>?
}
