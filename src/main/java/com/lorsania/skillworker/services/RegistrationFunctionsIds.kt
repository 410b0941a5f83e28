/*
 * Holds the identifiers of both registration app functions, each formed from the qualified class
 * name, '#', and the method name.
 */
package com.lorsania.skillworker.services

object RegistrationFunctionsIds {
    const val START_REGISTRATION_ID = "com.lorsania.skillworker.services.RegistrationFunctions#startRegistration"
    const val START_REGISTRATION_WITH_SKILL_ID = "com.lorsania.skillworker.services.RegistrationFunctions#startRegistrationWithSkill"
}
