package appfunctions_aggregated_deps

/**
 * Marker class for the aggregated invoker component registry.
 */
public class `$App_InvokerComponentRegistry`
