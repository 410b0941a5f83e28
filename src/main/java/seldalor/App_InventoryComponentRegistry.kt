package seldalor

/**
 * Marker class for the aggregated inventory component registry.
 */
public class `$App_InventoryComponentRegistry`
