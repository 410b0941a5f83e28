/*
 * Describes a data type that must match every sub-schema in a list, and turns it into a document
 * form or flattens it into one object type. Flattening walks matchAll in order, resolving
 * references through the components' dataTypes and recursing into nested AllOf entries. The
 * semantic equivalence check flattens both sides and hands the comparison to the resulting object
 * types.
 */
package androidx.appfunctions.metadata

/**
 * The metadata representation of a AllOf type.
 *
 * @property matchAll A list of sub schemas that the [AppFunctionDataTypeMetadata] this object
 *   describes must match against all of.
 * @property qualifiedName The qualified name of the type, if any.
 */
class AppFunctionAllOfTypeMetadata
@JvmOverloads
constructor(
    val matchAll: List<AppFunctionDataTypeMetadata>,
    val qualifiedName: String?,
    isNullable: Boolean,
    description: String = "",
) :
    AppFunctionDataTypeMetadata(
        isNullable = isNullable,
        description = description,
    ) {

    // Base fields are compared first, then qualifiedName and matchAll, so sub-schemas listed in a
    // different order make the objects unequal.
    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) return false
        if (other !is AppFunctionAllOfTypeMetadata) return false
        if (qualifiedName != other.qualifiedName) return false
        return matchAll == other.matchAll
    }

    // Equal objects share qualifiedName and matchAll, so this hash stays consistent with equals.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + matchAll.hashCode()
        // A missing qualified name leaves the hash unchanged.
        if (qualifiedName != null) {
            result = 31 * result + qualifiedName.hashCode()
        }
        return result
    }

    // qualifiedName is not included in this text.
    override fun toString(): String {
        return "AppFunctionAllOfTypeMetadata(" +
            "matchAll=$matchAll, " +
            "isNullable=$isNullable, " +
            "description=$description" +
            ")"
    }

    // Each sub-schema is converted recursively, and an empty description is stored as null.
    internal override fun toAppFunctionDataTypeMetadataDocument():
        AppFunctionDataTypeMetadataDocument {
        return AppFunctionDataTypeMetadataDocument(
            type = TYPE,
            allOf = matchAll.map { it.toAppFunctionDataTypeMetadataDocument() },
            isNullable = isNullable,
            qualifiedName = qualifiedName,
            description = description.ifEmpty { null },
        )
    }

    // Properties with the same name are overwritten by later entries, and required names are
    // deduplicated in first-seen order. Example: [A{x, y; required x}, B{y, z; required z}] gives
    // x, y taken from B, and z, with required [x, z].
    internal fun getPseudoObjectTypeMetadata(
        componentsMetadata: AppFunctionComponentsMetadata
    ): AppFunctionObjectTypeMetadata {
        val properties = mutableMapOf<String, AppFunctionDataTypeMetadata>()
        val requiredPropertyNames = mutableSetOf<String>()
        matchAll.forEach { objectTypeMetadata ->
            if (objectTypeMetadata is AppFunctionReferenceTypeMetadata) {
                val referenceDataType =
                    componentsMetadata.dataTypes[objectTypeMetadata.referenceDataType]
                // An unresolvable reference throws IllegalStateException.
                checkNotNull(referenceDataType) {
                    "Unable to resolve the ${objectTypeMetadata.referenceDataType}"
                }
                // A reference that resolves to a non-object type adds nothing. Any other kind of
                // sub-schema is skipped as well.
                if (referenceDataType is AppFunctionObjectTypeMetadata) {
                    properties.putAll(referenceDataType.properties)
                    requiredPropertyNames.addAll(referenceDataType.required)
                }
            } else if (objectTypeMetadata is AppFunctionObjectTypeMetadata) {
                properties.putAll(objectTypeMetadata.properties)
                requiredPropertyNames.addAll(objectTypeMetadata.required)
            } else if (objectTypeMetadata is AppFunctionAllOfTypeMetadata) {
                val objectMetadata = objectTypeMetadata.getPseudoObjectTypeMetadata(componentsMetadata)
                properties.putAll(objectMetadata.properties)
                requiredPropertyNames.addAll(objectMetadata.required)
            }
        }
        // The flattened type is always non-nullable and has an empty description.
        return AppFunctionObjectTypeMetadata(
            properties,
            requiredPropertyNames.toList(),
            qualifiedName,
            false,
            "",
        )
    }

    // Only the merged properties and required names are compared, so two AllOf types that list
    // their parts differently can still pass.
    override fun internalRequireSemanticallyEquivalentTo(
        other: AppFunctionDataTypeMetadata,
        thisComponent: AppFunctionComponentsMetadata,
        otherComponent: AppFunctionComponentsMetadata,
        visitingPairs: Set<Pair<String, String>>
    ) {
        val otherResolved = tryResolveDataType(other, otherComponent)
        // A resolved type that is not AllOf fails with IllegalArgumentException.
        require(otherResolved is AppFunctionAllOfTypeMetadata) {
            "Expect ${AppFunctionAllOfTypeMetadata::class.java} but found ${otherResolved::class.java}"
        }

        try {
            getPseudoObjectTypeMetadata(thisComponent).requireSemanticallyEquivalentTo(
                otherResolved.getPseudoObjectTypeMetadata(otherComponent),
                thisComponent,
                otherComponent,
                visitingPairs
            )
        } catch (e: IllegalArgumentException) {
            // The message gets a prefix and the original exception is kept as the cause.
            throw IllegalArgumentException("Type mismatch in AllOf properties: ${e.message}", e)
        }
    }

    internal companion object {
        /**
         * Tag written to the document's type field to mark an AllOf type.
         */
        internal const val TYPE: Int = 12
    }
}
