// Stand-in for the unserved androidx.appfunctions library: only what this project calls.
package androidx.appfunctions.metadata

/**
 * The metadata of one app function, as known when the app is compiled.
 */
data class CompileTimeAppFunctionMetadata(
    val id: String,
    val isEnabledByDefault: Boolean,
    val schema: AppFunctionSchemaMetadata?,
    val parameters: List<AppFunctionParameterMetadata>,
    val response: AppFunctionResponseMetadata,
)

/**
 * The predefined schema a function implements.
 */
data class AppFunctionSchemaMetadata(val category: String, val name: String, val version: Long)

/**
 * One parameter of a function.
 */
data class AppFunctionParameterMetadata(
    val name: String,
    val isRequired: Boolean,
    val dataType: AppFunctionDataTypeMetadata,
    val description: String = "",
)

/**
 * What a function returns.
 */
data class AppFunctionResponseMetadata(
    val valueType: AppFunctionDataTypeMetadata,
    val description: String = "",
)

/**
 * Reusable data types, keyed by the name that [AppFunctionReferenceTypeMetadata] uses.
 */
data class AppFunctionComponentsMetadata(
    val dataTypes: Map<String, AppFunctionDataTypeMetadata> = emptyMap(),
)
