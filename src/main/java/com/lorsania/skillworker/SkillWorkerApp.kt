/*
 * Hilt application that gives WorkManager the injected Hilt worker factory, so workers can receive
 * dependencies.
 */
package com.lorsania.skillworker

import android.app.Application

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

@HiltAndroidApp
class SkillWorkerApp : Hilt_SkillWorkerApp(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * workerFactory must already be injected when this is read.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
