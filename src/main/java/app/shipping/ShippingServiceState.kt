package app.shipping

import app.classifieds.CarriersList

/**
 * Error carries no detail. Loaded holds the carriers that the list indexes by position.
 */
sealed class ShippingServiceState {
  object Error : ShippingServiceState()
  class Loaded(val carriers: CarriersList) : ShippingServiceState()
}
