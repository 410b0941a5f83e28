/*
 * Speaks a request for the remaining phone digits in the chosen language, then listens once and
 * passes the result, with the same question, to handleSpeechResult.
 */
package com.lorsania.skillworker.ui

import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.InterviewQuestion

/** Asks for the rest of a partially heard phone number and processes the new answer. */
internal suspend fun RegistrationViewModel.promptRemainingDigits(language: AppLanguage, question: InterviewQuestion)
                {
                    // With no else branch, this when expression compiles only because these four
                    // cases cover every AppLanguage value, so a new language needs its own prompt
                    // here.
                    val label = when (language) {
                        AppLanguage.URDU -> "نمبر کے باقی ہندسے بھی بتائیے"
                        AppLanguage.SINDHI -> "\u0646\u0645\u0628\u0631 \u062c\u0627 \u0628\u0627\u0642\u064a \u0627\u0646\u06af \u0628\u0647 \u067b\u068c\u0627\u064a\u0648"
                        AppLanguage.PASHTO -> "\u062f \u0634\u0645\u06cc\u0631\u06d0 \u067e\u0627\u062a\u06d0 \u0639\u062f\u062f\u0648\u0646\u0647 \u0648\u0648\u0627\u06cc\u0627\u0633\u062a"
                        AppLanguage.ENGLISH -> "Please speak the remaining digits."
                    }
                    ttsService.speakAndWait(label)
                    // Listening starts only after speakAndWait returns, so speaking and
                    // recognition never overlap.
                    val result = speechService.listenOnce(language, true)
                    handleSpeechResult(result, question)
                }
