/*
 * Sign-up form payload holding the field descriptions, exposed as Form fields, plus optional xiti
 * data.
 */
package eu.fenrifen.connection.signup.network.api

import eu.fenrifen.core.models.xiti.dto.XitiApiDTO

import com.squareup.moshi.JsonClass

import form.Form

@JsonClass(generateAdapter = true)
class SignUpFormApiDTO(
  override val fields: List<SignUpFormFieldsApiDTO>,
  private val xiti: XitiApiDTO?,
) : Form {

  fun getXiti(): XitiApiDTO? = xiti
}
