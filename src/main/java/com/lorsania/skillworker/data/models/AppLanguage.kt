/*
 * Gives each language a short code, its name in its own script and a speech locale tag.
 */
package com.lorsania.skillworker.data.models

/**
 * Supported app languages.
 */
enum class AppLanguage(val code: String, val displayName: String, val ttsLocale: String) {
    URDU("ur", "اردو", "ur-PK"),
    SINDHI("sd", "سنڌي", "sd-PK"),
    PASHTO("ps", "پښتو", "ps-AF"),
    ENGLISH("en", "English", "en-US")
}
