// Stand-in for the unserved androidx.appfunctions library: only what this project calls.
package androidx.appfunctions.metadata

import java.util.Objects

/**
 * Base class for the schema of an input or output type. Equal when of the same class with equal
 * values.
 *
 * @property isNullable Whether the data type is nullable.
 * @property description A description of the data type and its intended use.
 */
abstract class AppFunctionDataTypeMetadata(
    val isNullable: Boolean,
    val description: String,
) {
    internal abstract fun toAppFunctionDataTypeMetadataDocument(): AppFunctionDataTypeMetadataDocument

    /**
     * Checks that [other] (resolved through [otherComponent]) describes the same type as this one
     * (resolved through [thisComponent]).
     *
     * @throws IllegalArgumentException naming the first difference.
     */
    internal fun requireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>> = emptySet(),
    ) {
        require(isNullable == other.isNullable) {
            "Nullable mismatch. Expected: $isNullable, actual: ${other.isNullable}"
        }
        internalRequireSemanticallyEquivalentTo(other, thisComponent, otherComponent, visitingPairs)
    }

    /**
     * The type-specific part of [requireSemanticallyEquivalentTo]; here [other] need only resolve
     * to this class. [visitingPairs] holds the reference pairs already being compared, so
     * recursive types end.
     */
    internal open fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>,
    ) {
        resolveSameType(other, otherComponent)
    }

    /**
     * Follows [dataType] through [component]'s data types while it is a reference.
     *
     * @throws IllegalArgumentException if a reference names no data type.
     */
    internal fun tryResolveDataType(
        dataType: AppFunctionDataTypeMetadata,
        component: AppFunctionComponentsMetadata,
    ): AppFunctionDataTypeMetadata {
        if (dataType !is AppFunctionReferenceTypeMetadata) return dataType
        val resolved = component.dataTypes[dataType.referenceDataType]
            ?: throw IllegalArgumentException("Unable to resolve ${dataType.referenceDataType}")
        return tryResolveDataType(resolved, component)
    }

    /**
     * [other] resolved through [component] (see [tryResolveDataType]).
     *
     * @throws IllegalArgumentException unless it is of this class.
     */
    internal fun resolveSameType(
        other: AppFunctionDataTypeMetadata,
        component: AppFunctionComponentsMetadata,
    ): AppFunctionDataTypeMetadata {
        val resolved = tryResolveDataType(other, component)
        require(resolved.javaClass == javaClass) {
            "Expect $javaClass but found ${resolved.javaClass}"
        }
        return resolved
    }

    /** A document of [type] with this type's nullability and description (empty as null). */
    internal fun document(type: Int) = AppFunctionDataTypeMetadataDocument(
        type = type,
        isNullable = isNullable,
        description = description.ifEmpty { null },
    )

    /**
     * This type's values by name, in the order [toString] shows them; [equals] and [hashCode]
     * use them too. A subclass with values of its own adds them here.
     */
    protected open val values: List<Pair<String, Any?>>
        get() = listOf("isNullable" to isNullable, "description" to description)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppFunctionDataTypeMetadata || other.javaClass != javaClass) return false
        return values == other.values
    }

    override fun hashCode(): Int = Objects.hash(javaClass, *values.map { it.second }.toTypedArray())

    override fun toString(): String =
        values.joinToString(", ", "${javaClass.simpleName}(", ")") { "${it.first}=${it.second}" }

    internal companion object {
        internal const val TYPE_BOOLEAN: Int = 1
        internal const val TYPE_OBJECT: Int = 3
        internal const val TYPE_STRING: Int = 8
        internal const val TYPE_REFERENCE: Int = 11
    }
}

/**
 * An object type.
 *
 * @property properties The schema of each property, by name.
 * @property required The names of the required properties.
 * @property qualifiedName The object's qualified name, if any.
 */
class AppFunctionObjectTypeMetadata
@JvmOverloads
constructor(
    val properties: Map<String, AppFunctionDataTypeMetadata>,
    val required: List<String>,
    val qualifiedName: String?,
    isNullable: Boolean,
    description: String = "",
) : AppFunctionDataTypeMetadata(isNullable = isNullable, description = description) {

    override val values
        get() = listOf(
            "properties" to properties, "required" to required, "qualifiedName" to qualifiedName,
        ) + super.values

    override fun toAppFunctionDataTypeMetadataDocument() = document(TYPE_OBJECT).copy(
        properties = properties.mapValues { it.value.toAppFunctionDataTypeMetadataDocument() },
        required = required,
        qualifiedName = qualifiedName,
    )

    // Same property names, same required names (in any order) and equivalent property types.
    override fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>,
    ) {
        val otherResolved = resolveSameType(other, otherComponent) as AppFunctionObjectTypeMetadata
        require(properties.keys == otherResolved.properties.keys) {
            "Property keys mismatch in Object type. " +
                "Expected keys: ${properties.keys}, actual keys: ${otherResolved.properties.keys}"
        }
        require(required.toSet() == otherResolved.required.toSet()) {
            "Required properties mismatch in Object type. " +
                "Expected: ${required.toSet()}, actual: ${otherResolved.required.toSet()}"
        }
        for ((name, type) in properties) {
            try {
                type.requireSemanticallyEquivalentTo(
                    otherResolved.properties.getValue(name), thisComponent, otherComponent,
                    visitingPairs,
                )
            } catch (e: IllegalArgumentException) {
                throw IllegalArgumentException(
                    "Type mismatch in Object property \"$name\": ${e.message}", e)
            }
        }
    }
}

/**
 * A type named by [referenceDataType] in [AppFunctionComponentsMetadata.dataTypes].
 */
class AppFunctionReferenceTypeMetadata
@JvmOverloads
constructor(
    val referenceDataType: String,
    isNullable: Boolean,
    description: String = "",
) : AppFunctionDataTypeMetadata(isNullable = isNullable, description = description) {

    override val values get() = listOf("referenceDataType" to referenceDataType) + super.values

    override fun toAppFunctionDataTypeMetadataDocument() =
        document(TYPE_REFERENCE).copy(dataTypeReference = referenceDataType)

    // Compares the resolved types. A pair of references already under comparison counts as
    // equivalent, so a type that refers to itself ends.
    override fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>,
    ) {
        var visiting = visitingPairs
        if (other is AppFunctionReferenceTypeMetadata) {
            val pair = referenceDataType to other.referenceDataType
            if (pair in visitingPairs) return
            visiting = visitingPairs + pair
        }
        tryResolveDataType(this, thisComponent).requireSemanticallyEquivalentTo(
            tryResolveDataType(other, otherComponent), thisComponent, otherComponent, visiting,
        )
    }
}

/**
 * A string type.
 *
 * @property enumValues The only values allowed, or null when any string is.
 */
class AppFunctionStringTypeMetadata
@JvmOverloads
constructor(
    isNullable: Boolean,
    description: String = "",
    val enumValues: Set<String>? = null,
) : AppFunctionDataTypeMetadata(isNullable = isNullable, description = description) {

    override val values get() = super.values + ("enumValues" to enumValues)

    override fun toAppFunctionDataTypeMetadataDocument() =
        document(TYPE_STRING).copy(enumValues = enumValues)

    override fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>,
    ) {
        val otherResolved = resolveSameType(other, otherComponent) as AppFunctionStringTypeMetadata
        require(enumValues == otherResolved.enumValues) {
            "Enum values mismatch for String type. " +
                "Expected: $enumValues, actual: ${otherResolved.enumValues}"
        }
    }
}

/**
 * A boolean type.
 */
class AppFunctionBooleanTypeMetadata
@JvmOverloads
constructor(
    isNullable: Boolean,
    description: String = "",
) : AppFunctionDataTypeMetadata(isNullable = isNullable, description = description) {

    override fun toAppFunctionDataTypeMetadataDocument() = document(TYPE_BOOLEAN)
}
