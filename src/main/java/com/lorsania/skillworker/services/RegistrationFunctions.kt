/*
 * Exposes two app functions that launch MainActivity into registration, passing an ACTION extra
 * and, in the second, the chosen skill as EXTRA_SKILL; each returns true once startActivity
 * returns without throwing.
 */
package com.lorsania.skillworker.services

import android.content.Intent

import androidx.appfunctions.AppFunctionContext
import androidx.appfunctions.service.AppFunction

import com.lorsania.skillworker.ui.MainActivity

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RegistrationFunctions @Inject constructor() {

    /**
     * Opens the app and starts worker registration.
     */
    @AppFunction(isDescribedByKDoc = true)
    fun startRegistration(appFunctionContext: AppFunctionContext): Boolean {
        val intent = Intent(appFunctionContext.context, MainActivity::class.java).apply {
            // NEW_TASK is required because the launch comes from a non-activity context, and
            // CLEAR_TOP removes any activities stacked above an existing MainActivity in the task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("ACTION", "START_REGISTRATION")
        }
        appFunctionContext.context.startActivity(intent)
        return true
    }

    /**
     * Opens the app and starts worker registration with the given skill preselected.
     */
    @AppFunction(isDescribedByKDoc = true)
    fun startRegistrationWithSkill(
        appFunctionContext: AppFunctionContext,
        skill: String
    ): Boolean {
        val intent = Intent(appFunctionContext.context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("ACTION", "START_REGISTRATION")
            putExtra("EXTRA_SKILL", skill)
        }
        appFunctionContext.context.startActivity(intent)
        return true
    }
}
