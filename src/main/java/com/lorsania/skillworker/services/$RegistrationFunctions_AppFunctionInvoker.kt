/*
 * Routes a call to a RegistrationFunctions method by its id string. Each branch builds a
 * ConfigurableAppFunctionFactory from the caller's context and obtains a RegistrationFunctions
 * instance from it. It then forwards the context, plus the "skill" argument in the second case,
 * and returns that method's result unchanged. Any other id throws
 * AppFunctionFunctionNotFoundException.
 */
package com.lorsania.skillworker.services

import androidx.appfunctions.AppFunctionContext
import androidx.appfunctions.AppFunctionFunctionNotFoundException
import androidx.appfunctions.internal.AppFunctionInvoker
import androidx.appfunctions.internal.ConfigurableAppFunctionFactory

public class `$RegistrationFunctions_AppFunctionInvoker` : AppFunctionInvoker {
    /**
     * Must list the same ids as the inventory's metadata map.
     */
    public override val supportedFunctionIds: Set<String> = setOf(
        "com.lorsania.skillworker.services.RegistrationFunctions#startRegistration",
        "com.lorsania.skillworker.services.RegistrationFunctions#startRegistrationWithSkill",
    )

    public override suspend fun unsafeInvoke(
        appFunctionContext: AppFunctionContext,
        functionIdentifier: String,
        parameters: Map<String, Any?>,
    ): Any? {
        if (functionIdentifier ==
                "com.lorsania.skillworker.services.RegistrationFunctions#startRegistration") {
            // A new factory and instance are created on every call, so nothing carries over
            // between invocations.
            val configurableAppFunctionFactory =
                ConfigurableAppFunctionFactory(appFunctionContext.context)
            val enclosingClass =
                configurableAppFunctionFactory.createEnclosingClass(RegistrationFunctions::class.java)
            return enclosingClass.startRegistration(appFunctionContext)
        }
        else if (functionIdentifier ==
                "com.lorsania.skillworker.services.RegistrationFunctions#startRegistrationWithSkill") {
            val configurableAppFunctionFactory =
                ConfigurableAppFunctionFactory(appFunctionContext.context)
            val enclosingClass =
                configurableAppFunctionFactory.createEnclosingClass(RegistrationFunctions::class.java)
            // The inventory marks "skill" as required and non-null, so the cast expects a String
            // under that key.
            return enclosingClass.startRegistrationWithSkill(appFunctionContext,parameters["skill"] as String)
        }
        else {
            // For example, id "x#y" produces the message "Unable to find x#y".
            throw AppFunctionFunctionNotFoundException(
                "Unable to find " + functionIdentifier,
            )
        }
    }
}
