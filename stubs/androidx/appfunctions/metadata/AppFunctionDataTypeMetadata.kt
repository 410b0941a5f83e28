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
     * The type-specific part of [requireSemanticallyEquivalentTo]. [visitingPairs] holds the
     * reference pairs already being compared, so recursive types end.
     */
    internal abstract fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>,
    )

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

    /** Fails unless [resolved] is of this class. */
    internal fun requireSameType(resolved: AppFunctionDataTypeMetadata) {
        require(resolved.javaClass == javaClass) {
            "Expect $javaClass but found ${resolved.javaClass}"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppFunctionDataTypeMetadata || other.javaClass != javaClass) return false
        return isNullable == other.isNullable && description == other.description
    }

    override fun hashCode(): Int = Objects.hash(javaClass, isNullable, description)

    override fun toString(): String =
        "${javaClass.simpleName}(isNullable=$isNullable, description=$description)"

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

    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is AppFunctionObjectTypeMetadata &&
            properties == other.properties && required == other.required &&
            qualifiedName == other.qualifiedName

    override fun hashCode(): Int = Objects.hash(super.hashCode(), properties, required, qualifiedName)

    override fun toString(): String =
        "AppFunctionObjectTypeMetadata(properties=$properties, required=$required, " +
            "qualifiedName=$qualifiedName, isNullable=$isNullable, description=$description)"

    override fun toAppFunctionDataTypeMetadataDocument() = AppFunctionDataTypeMetadataDocument(
        type = TYPE_OBJECT,
        properties = properties.mapValues { it.value.toAppFunctionDataTypeMetadataDocument() },
        required = required,
        qualifiedName = qualifiedName,
        isNullable = isNullable,
        description = description.ifEmpty { null },
    )

    // Same property names, same required names (in any order) and equivalent property types.
    override fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>,
    ) {
        val otherResolved = tryResolveDataType(other, otherComponent)
        requireSameType(otherResolved)
        otherResolved as AppFunctionObjectTypeMetadata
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

    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is AppFunctionReferenceTypeMetadata &&
            referenceDataType == other.referenceDataType

    override fun hashCode(): Int = Objects.hash(super.hashCode(), referenceDataType)

    override fun toString(): String =
        "AppFunctionReferenceTypeMetadata(referenceDataType=$referenceDataType, " +
            "isNullable=$isNullable, description=$description)"

    override fun toAppFunctionDataTypeMetadataDocument() = AppFunctionDataTypeMetadataDocument(
        type = TYPE_REFERENCE,
        dataTypeReference = referenceDataType,
        isNullable = isNullable,
        description = description.ifEmpty { null },
    )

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

    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is AppFunctionStringTypeMetadata &&
            enumValues == other.enumValues

    override fun hashCode(): Int = Objects.hash(super.hashCode(), enumValues)

    override fun toString(): String =
        "AppFunctionStringTypeMetadata(isNullable=$isNullable, description=$description, " +
            "enumValues=$enumValues)"

    override fun toAppFunctionDataTypeMetadataDocument() = AppFunctionDataTypeMetadataDocument(
        type = TYPE_STRING,
        enumValues = enumValues,
        isNullable = isNullable,
        description = description.ifEmpty { null },
    )

    override fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>,
    ) {
        val otherResolved = tryResolveDataType(other, otherComponent)
        requireSameType(otherResolved)
        otherResolved as AppFunctionStringTypeMetadata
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

    override fun toAppFunctionDataTypeMetadataDocument() = AppFunctionDataTypeMetadataDocument(
        type = TYPE_BOOLEAN,
        isNullable = isNullable,
        description = description.ifEmpty { null },
    )

    override fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>,
    ) = requireSameType(tryResolveDataType(other, otherComponent))
}
