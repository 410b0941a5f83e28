package com.lorsania.skillworker.data.models

// ── Interview data model ──────────────────────────────────────────────────────

/**
 * Represents one static interview question with its text in every supported language.
 */
data class InterviewQuestion(
    val id: Int,
    val questionUrdu: String,
    val questionSindhi: String,
    val questionPashto: String,
    val questionEnglish: String,
    /** camelCase key identifying the collected answer */
    val answerKey: String,
    val expectedType: AnswerType
)
