/*
 * Marker interface with no members that tags device classes as gateways.
 */
package welrerio.smartapp.core.device.data.productInterface

interface IGatewayProduct
