/*
 * Kinds of answer an interview question expects, set on each question as its expectedType.
 */
package com.lorsania.skillworker.data.models

// ── Enums ─────────────────────────────────────────────────────────────────────

enum class AnswerType {
    TEXT,
    NUMBER,
    YES_NO,
    PHONE
}
