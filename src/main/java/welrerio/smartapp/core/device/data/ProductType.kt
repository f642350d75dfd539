/*
 * Classifies a product through a sealed hierarchy of four kinds, each holding its entity type
 * string, so a when over ProductType can list every kind without an else branch.
 */
package welrerio.smartapp.core.device.data

sealed class ProductType(val entityType: String)

class Gateway(entityType: String) : ProductType(entityType)
class Light(entityType: String) : ProductType(entityType)
class Switch(entityType: String) : ProductType(entityType)
class Undefined(entityType: String) : ProductType(entityType)
