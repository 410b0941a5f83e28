/*
 * Draws the top bar purely from its arguments: it holds no state of its own and talks back only
 * through the two lambdas. A bordered Surface wraps a Column whose first row holds the back
 * button, the logo tile and the title block, with the language row below it. The caller owns the
 * chosen language. The bar highlights whichever entry equals language and reports taps through
 * onLanguageChange, so the highlight moves only when the caller recomposes with the new value.
 */
package com.lorsania.skillworker.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorsania.skillworker.R
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointPrimary

/**
 * Top bar shared by the screens: logo, title and subtitle, an optional back button and an
 * optional language switch. Every parameter has a default, so each screen passes only what it
 * needs. The back button shows when showBack is true or onBack is given; the language switch
 * shows only when onLanguageChange is given and locked is false.
 */
@Composable
fun DatapointHeader(
    language: AppLanguage = AppLanguage.URDU,
    onLanguageChange: ((AppLanguage) -> Unit)? = null,
    title: String = "Acme Works",
    subtitle: String = "",
    showBack: Boolean = false,
    onBack: (() -> Unit)? = null,
    locked: Boolean = false
) {
    // fillMaxWidth makes the bar span its parent whatever its content; the thin translucent border
    // is what separates it from the page beneath.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = DatapointPrimary,
        border = BorderStroke(1.dp, DatapointBorder.copy(alpha = 0.6f))
    ) {
        // The 6dp spacing only matters when the language row is present; with it hidden the Column
        // holds a single row.
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // With showBack true but onBack null the button is still drawn, but a tap does
                // nothing because onBack?.invoke() skips the call.
                if (showBack || onBack != null) {
                    IconButton(onClick = { onBack?.invoke() }, modifier = Modifier.size(36.dp), content = backIconContent)
                }
                // The logo sits on a white tile, like the welcome card's logo.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .padding(4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // fillMaxSize fills the 38dp tile minus its 4dp padding, so the logo draws at
                    // 30dp on the white background.
                    Image(
                        painter = painterResource(id = R.drawable.datapoint_logo),
                        contentDescription = "Acme Works Logo",
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // weight(1f) gives the title block whatever width the back button and logo leave.
                // A long title is therefore cut with an ellipsis instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // An empty subtitle drops the second line entirely, so the title alone is
                    // centred vertically against the logo.
                    if (subtitle.isNotEmpty()) {
                        Text(
                            text = subtitle,
                            color = DatapointCyan,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }

            // locked hides the switch even when a callback is supplied; a null callback hides it
            // whatever locked is.
            if (onLanguageChange != null && !locked) {
                // One small button per language; the chosen one is highlighted.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End)
                ) {
                    // One button per AppLanguage entry, in declaration order, packed against the
                    // right edge. Adding an entry adds a button here with no other change, as long
                    // as it has a displayName.
                    AppLanguage.entries.forEach { option ->
                        val selected = option == language
                        // clip comes before background so the highlight follows the rounded
                        // corners. Tapping the language that is already selected still calls
                        // onLanguageChange with the same value.
                        TextButton(
                            onClick = { onLanguageChange(option) },
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (selected) DatapointAccent else Color.Transparent),
                            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp)
                        ) {
                            // Only colour and weight mark the selection: a white, heaviest-weight
                            // label on the accent fill versus a cyan label on a transparent one.
                            Text(
                                text = option.displayName,
                                color = if (selected) Color.White else DatapointCyan,
                                fontSize = 12.sp,
                                fontWeight = if (selected) FontWeight.Black else FontWeight.Medium
                            )
                        }
                    }
                }
            }
        }
    }
}
