/*
 * Holds one worker's registration record as an immutable value, covering identity, contact
 * details, skill, stored media paths, rating and sync state.
 */
package com.lorsania.skillworker.data.models

/**
 * Every field but id has a default, so a profile can be built from an id alone; registeredAt takes
 * the clock time at construction, so two otherwise equal profiles made at different moments
 * compare unequal.
 */
data class WorkerProfile(
    val id: String,
    val name: String = "",
    val cnicNumber: String = "",
    val address: String = "",
    val skill: String = "",
    val experienceYears: Int = 0,
    val city: String = "",
    val isCurrentlyWorking: Boolean = false,
    val phoneNumber: String = "",
    val alternateContact: String = "",
    val facePhotoPath: String = "",
    val cnicFrontPath: String = "",
    val toolPhotoPaths: List<String> = emptyList(),
    val voiceBioPath: String = "",
    val profileCardPath: String = "",
    val language: String = AppLanguage.URDU.code,
    val rating: Float = 0f,
    val reviewCount: Int = 0,
    val hasTools: Boolean = false,
    val registeredAt: Long = System.currentTimeMillis(),
    val syncStatus: SyncStatus = SyncStatus.PENDING,
    val cloudId: String = "",
    val cardUrl: String = "",
    val qrCodeData: String = ""
)
