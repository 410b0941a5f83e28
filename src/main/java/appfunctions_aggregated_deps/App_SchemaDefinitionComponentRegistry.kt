package appfunctions_aggregated_deps

/**
 * Marker class for the aggregated schema definition component registry.
 */
public class `$App_SchemaDefinitionComponentRegistry`
