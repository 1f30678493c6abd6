/*
 * Gives read-only access to a CarriersList through model.
 */
package app.forms

import app.classifieds.CarriersList

interface FormFieldContainer {
    val model: CarriersList
}
