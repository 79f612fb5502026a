package com.valvoza.merchant.ui.order

import java.io.Serializable

/**
 * The express details handed to the shipment screen; its fields come with the order screens.
 */
class ShipmentItem : Serializable
