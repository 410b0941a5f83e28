package com.lorsania.skillworker.data.models

/**
 * Sync state of a locally saved record.
 */
enum class SyncStatus {
    /**
     * Declaration order sets ordinals: PENDING 0, SYNCED 1, FAILED 2.
     */
    PENDING,
    SYNCED,
    FAILED
}
