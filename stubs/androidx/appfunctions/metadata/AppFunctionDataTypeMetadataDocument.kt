// Stand-in for the unserved androidx.appfunctions library: only what this project calls.
package androidx.appfunctions.metadata

/**
 * The stored form of an [AppFunctionDataTypeMetadata]. [type] tells which of the other fields
 * apply; an empty description is written as null.
 */
data class AppFunctionDataTypeMetadataDocument(
    val type: Int,
    val isNullable: Boolean = false,
    val description: String? = null,
    val qualifiedName: String? = null,
    val allOf: List<AppFunctionDataTypeMetadataDocument> = emptyList(),
    val properties: Map<String, AppFunctionDataTypeMetadataDocument> = emptyMap(),
    val required: List<String> = emptyList(),
    val dataTypeReference: String? = null,
    val enumValues: Set<String>? = null,
)
