/*
 * Supplies fixed button contents for a voice interview screen: a small Skip label and three
 * icon-plus-label rows for Yes, No and Speak Remaining, each with Urdu and English text. The
 * lambdas take a RowScope receiver, which matches the content slot of Material 3 buttons, so they
 * can be passed straight in and laid out horizontally. Because they are object properties, each is
 * created once and reused.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointTextSecondary

object `ComposableSingletons$VoiceInterviewScreenKt` {

    /**
     * Skip has text only, in DatapointTextSecondary at 11sp, so it reads as a lesser action than
     * the icon rows.
     */
    internal val skipButtonContent: @Composable RowScope.() -> Unit = {
        Text(
                text = "چھوڑیں / Skip",
                fontSize = 11.sp,
                color = DatapointTextSecondary
        )
    }

    /**
     * An 18dp icon followed by a 6dp spacer keeps the same gap between glyph and text in all three
     * icon rows. No colour is set here, so the icon and text take the content colour that the
     * enclosing button provides.
     */
    internal val yesButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
                text = "جی ہاں / Yes",
                fontWeight = FontWeight.Black
        )
    }

    internal val noButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
                text = "نہیں / No",
                fontWeight = FontWeight.Black
        )
    }

    /**
     * Unlike Yes and No, this row sets DatapointBlack on both the icon and the text, which
     * overrides the button's content colour. It also uses 12sp text for the longer label.
     */
    internal val speakRemainingButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
                imageVector = Icons.Default.Mic,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = DatapointBlack
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
                text = "باقی نمبر بولیں (Speak Remaining)",
                fontSize = 12.sp,
                fontWeight = FontWeight.Black,
                color = DatapointBlack
        )
    }
}
