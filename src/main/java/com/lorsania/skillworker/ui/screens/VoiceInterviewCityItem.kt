/*
 * Draws one row of a lazy list of strings. The row reads the string at the given index and shows
 * it as full-width white text in a rounded Surface with a translucent accent border. Tapping the
 * row passes currentQuestion and that string to onManualSubmit. invoke passes the lazy-list call,
 * with its composer and change flags, on to the stored composable lambda.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.data.models.InterviewQuestion
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointPrimary
import com.lorsania.skillworker.ui.theme.DatapointWhite

/**
 * Every row built from one instance submits against the currentQuestion captured here, so rows
 * made for an earlier question keep reporting that question.
 */
class VoiceInterviewCityItem(
    private val items: List<*>,
    private val onManualSubmit: (InterviewQuestion, String) -> Unit,
    private val currentQuestion: InterviewQuestion,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * Each element of items must be a String, or the cast throws ClassCastException when that row
     * is composed. clip is applied before clickable, so the press ripple stays inside the 10 dp
     * rounded corners.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val item = items[index] as String
        Surface(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .clickable(
                    onClick = {
                        onManualSubmit(currentQuestion, item)
                    },
                ),
            color = DatapointPrimary,
            border = BorderStroke(1.dp, DatapointAccent.copy(alpha = 0.5f)),
        ) {
            // fillMaxWidth stretches the text across the width the Surface is given, so a short
            // answer such as a single word still fills the row.
            Text(
                text = item,
                color = DatapointWhite,
                fontSize = 16.sp,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    // A composable lambda is compiled to a function that also takes the composer and change flags.
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as (LazyItemScope, Int, Composer, Int) -> Unit)(scope, index, composer, changed)
    }
}
