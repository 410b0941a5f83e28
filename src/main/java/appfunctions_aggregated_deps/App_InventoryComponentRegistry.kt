package appfunctions_aggregated_deps

/**
 * Marker class for the aggregated inventory component registry.
 */
public class `$App_InventoryComponentRegistry`
