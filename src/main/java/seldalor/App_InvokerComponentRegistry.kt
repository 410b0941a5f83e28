package seldalor

/**
 * Marker class for the aggregated invoker component registry.
 */
public class `$App_InvokerComponentRegistry`
