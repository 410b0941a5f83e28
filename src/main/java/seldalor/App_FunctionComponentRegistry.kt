package seldalor

/**
 * Marker class for the aggregated app function component registry.
 */
public class `$App_FunctionComponentRegistry`
