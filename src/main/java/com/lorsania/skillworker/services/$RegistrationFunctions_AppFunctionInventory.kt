/*
 * Declares a fixed inventory of two callable registration functions, each keyed by a
 * "class#method" id string and described by metadata for its parameters and Boolean response. Each
 * private object builds its pieces in turn (no schema, a parameter list, a response type) and then
 * combines them into APP_FUNCTION_METADATA. The top-level map reads only that final value from
 * each object. The same two id strings appear in the invoker's supported set, and keeping them
 * identical keeps lookup and invocation in step. Components metadata is empty because no parameter
 * or response uses a custom data type.
 */
package com.lorsania.skillworker.services

import androidx.appfunctions.internal.AppFunctionInventory
import androidx.appfunctions.metadata.AppFunctionBooleanTypeMetadata
import androidx.appfunctions.metadata.AppFunctionComponentsMetadata
import androidx.appfunctions.metadata.AppFunctionDataTypeMetadata
import androidx.appfunctions.metadata.AppFunctionParameterMetadata
import androidx.appfunctions.metadata.AppFunctionResponseMetadata
import androidx.appfunctions.metadata.AppFunctionSchemaMetadata
import androidx.appfunctions.metadata.AppFunctionStringTypeMetadata
import androidx.appfunctions.metadata.CompileTimeAppFunctionMetadata

public class `$RegistrationFunctions_AppFunctionInventory` : AppFunctionInventory {
    /**
     * Lookups need the exact id string, so a typo in either the key or the nested id gives a
     * mismatch. The map holds two entries.
     */
    public override val functionIdToMetadataMap: Map<String, CompileTimeAppFunctionMetadata> = mapOf(
        "com.lorsania.skillworker.services.RegistrationFunctions#startRegistration" to StartRegistrationMetadata.APP_FUNCTION_METADATA,
        "com.lorsania.skillworker.services.RegistrationFunctions#startRegistrationWithSkill" to StartRegistrationWithSkillMetadata.APP_FUNCTION_METADATA,
    )

    /**
     * Describes a call that takes no arguments and always answers with a non-null Boolean.
     */
    private object StartRegistrationMetadata {
        // Null means no schema is attached to this function.
        private val SCHEMA_METADATA: AppFunctionSchemaMetadata? = null

        private val PARAMETER_METADATA_LIST: List<AppFunctionParameterMetadata> = listOf()

        private val PRIMITIVE_RESPONSE_VALUE_TYPE = AppFunctionBooleanTypeMetadata(
            isNullable = false,
            description = "",
        )

        private val RESPONSE_METADATA =
            AppFunctionResponseMetadata(
                valueType = PRIMITIVE_RESPONSE_VALUE_TYPE,
                description = "",
            )

        // Kotlin initializes object properties top to bottom, so this must stay below the values
        // it reads. Moved higher, it would capture those fields as null.
        public val APP_FUNCTION_METADATA: CompileTimeAppFunctionMetadata =
            CompileTimeAppFunctionMetadata(
                id =
                    "com.lorsania.skillworker.services.RegistrationFunctions#startRegistration",
                isEnabledByDefault = true,
                schema = SCHEMA_METADATA,
                parameters = PARAMETER_METADATA_LIST,
                response = RESPONSE_METADATA,
            )
    }
    /**
     * Differs from the first function only by one required, non-null String parameter.
     */
    private object StartRegistrationWithSkillMetadata {
        private val SCHEMA_METADATA: AppFunctionSchemaMetadata? = null

        private val PARAMETER_METADATA_SKILL_PRIMITIVE_DATA_TYPE =
            AppFunctionStringTypeMetadata(isNullable = false, description = "", enumValues = null)

        /**
         * The name "skill" must equal the key the invoker reads from its parameters map.
         */
        private val SKILL_PARAMETER_METADATA =
            AppFunctionParameterMetadata(
                name = "skill",
                isRequired = true,
                dataType = PARAMETER_METADATA_SKILL_PRIMITIVE_DATA_TYPE,
                description = "",
            )

        private val PARAMETER_METADATA_LIST: List<AppFunctionParameterMetadata> =
            listOf(SKILL_PARAMETER_METADATA)

        private val PRIMITIVE_RESPONSE_VALUE_TYPE = AppFunctionBooleanTypeMetadata(
            isNullable = false,
            description = "",
        )

        private val RESPONSE_METADATA =
            AppFunctionResponseMetadata(
                valueType = PRIMITIVE_RESPONSE_VALUE_TYPE,
                description = "",
            )

        public val APP_FUNCTION_METADATA: CompileTimeAppFunctionMetadata =
            CompileTimeAppFunctionMetadata(
                id =
                    "com.lorsania.skillworker.services.RegistrationFunctions#startRegistrationWithSkill",
                isEnabledByDefault = true,
                schema = SCHEMA_METADATA,
                parameters = PARAMETER_METADATA_LIST,
                response = RESPONSE_METADATA,
            )
    }

    /**
     * Empty because both functions use only primitive String and Boolean types, leaving no shared
     * data types to reference.
     */
    private val componentsMetadataDataTypesMap: Map<String, AppFunctionDataTypeMetadata> =
        mapOf()

    /**
     * Declared after the map it wraps, for the same top-to-bottom initialization reason.
     */
    public override val componentsMetadata: AppFunctionComponentsMetadata =
        AppFunctionComponentsMetadata(dataTypes = componentsMetadataDataTypesMap)
}
