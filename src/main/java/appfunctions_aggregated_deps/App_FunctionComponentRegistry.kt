package appfunctions_aggregated_deps

/**
 * Marker class for the aggregated app function component registry.
 */
public class `$App_FunctionComponentRegistry`
