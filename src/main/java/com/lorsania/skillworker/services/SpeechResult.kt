/*
 * Models one speech recognition outcome: text with candidates, defaulting to just that text, an
 * error, or no match.
 */
package com.lorsania.skillworker.services

sealed class SpeechResult {
    data class Success(val text: String, val candidates: List<String> = listOf(text)) : SpeechResult()
    data class Error(val code: Int, val message: String) : SpeechResult()
    object NoMatch : SpeechResult()
}
