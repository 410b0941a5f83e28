package appfunctions_aggregated_deps

/**
 * Marker class for the aggregated serializable component registry.
 */
public class `$App_SerializableComponentRegistry`
