package seldalor

/**
 * Marker class for the aggregated schema definition component registry.
 */
public class `$App_SchemaDefinitionComponentRegistry`
