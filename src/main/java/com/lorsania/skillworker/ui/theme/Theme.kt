package com.lorsania.skillworker.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// SkillWorker specific colors
val DatapointPrimary = Color(0xFF00112C)
val DatapointBlack = Color(0xFF000814)
val DatapointAccent = Color(0xFF0066FF)
val DatapointAccentLight = Color(0xFF3B82F6)
val DatapointCyan = Color(0xFF0EA5E9)        // Hi-Tech Cyan
val DatapointEmerald = Color(0xFF10B981)    // Hi-Tech Emerald
val DatapointAmber = Color(0xFFF59E0B)      // Hi-Tech Amber
val DatapointSurface = Color(0xFF0D1B2A)
val DatapointCardBg = Color(0xFF132238)
val DatapointBorder = Color(0xFF1E3A8A)
val DatapointSubtle = Color(0xFFF0F7FF)
val DatapointWhite = Color(0xFFFFFFFF)
val DatapointTextSecondary = Color(0xFF94A3B8)
val DatapointYellow = Color(0xFFFFD200)      // Datapoint Yellow
val DatapointYellowLight = Color(0xFFFFE57F) // Lighter Yellow
val DatapointYellowDark = Color(0xFFEAB308)  // Darker Yellow/Amber

// Vibrant palette
val DatapointOrange = Color(0xFFFF7A00)      // Vibrant Orange
val DatapointPurple = Color(0xFF8B5CF6)      // Rich Purple
val DatapointCoral = Color(0xFFF43F5E)       // Warm Coral

// Yellow Gradient Brush - enhanced with vibrant yellows
val YellowGradient = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFFFFB703),
        DatapointYellow,  // Primary Yellow
        Color(0xFFFFE169)
    )
)

// Vibrant multi-color gradient for highlighted items
val VibrantRainbowGradient = Brush.horizontalGradient(
    colors = listOf(
        DatapointYellow,  // Yellow
        DatapointOrange,  // Orange
        DatapointCyan,  // Cyan
        DatapointEmerald   // Green
    )
)

// Purple accent gradient
val PurpleGradient = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFF7C3AED),  // Purple
        Color(0xFFA855F7)   // Light Purple
    )
)

// Coral gradient for highlighted CTAs
val CoralGradient = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFFE11D48),  // Coral
        Color(0xFFFB7185)   // Pink
    )
)

// Hi-Tech Gradient Brush
val HighTechGradient = Brush.verticalGradient(
    colors = listOf(
        DatapointBlack,
        DatapointPrimary,
        DatapointSurface
    )
)

// Card glow gradient
val CardGlowGradient = Brush.linearGradient(
    colors = listOf(
        DatapointAccent.copy(alpha = 0.25f),
        DatapointCyan.copy(alpha = 0.10f)
    )
)

// Emerald success gradient
val EmeraldGradient = Brush.horizontalGradient(
    colors = listOf(
        Color(0xFF059669),  // Emerald Green
        DatapointEmerald   // Neon Green
    )
)

// Accent gradient for key actions (blue → cyan)
val AccentGradient = Brush.horizontalGradient(
    colors = listOf(
        DatapointAccent,
        DatapointCyan   // Hi-Tech Cyan
    )
)

/**
 * onSecondary is black here but white in the light scheme, so recheck contrast on cyan when
 * changing either.
 */
private val HiTechDarkColorScheme = darkColorScheme(
    primary = DatapointAccent,
    onPrimary = Color.White,
    primaryContainer = DatapointPrimary,
    onPrimaryContainer = Color.White,
    secondary = DatapointCyan,
    onSecondary = Color.Black,
    tertiary = DatapointEmerald,
    onTertiary = Color.White,
    background = DatapointBlack,
    onBackground = Color.White,
    surface = DatapointSurface,
    onSurface = Color.White,
    surfaceVariant = DatapointCardBg,
    onSurfaceVariant = Color(0xFFCBD5E1), // Slate 300
    outline = DatapointBorder
)

/**
 * Text on background and surface uses DatapointPrimary, the dark navy, instead of white.
 */
private val HiTechLightColorScheme = lightColorScheme(
    primary = DatapointAccent,
    onPrimary = Color.White,
    primaryContainer = DatapointPrimary,
    onPrimaryContainer = Color.White,
    secondary = DatapointCyan,
    onSecondary = Color.White,
    tertiary = DatapointEmerald,
    onTertiary = Color.White,
    background = DatapointSubtle,
    onBackground = DatapointPrimary,
    surface = Color.White,
    onSurface = DatapointPrimary,
    surfaceVariant = Color(0xFFF8FAFC),
    onSurfaceVariant = Color(0xFF475569),
    outline = Color(0xFFCBD5E1)
)

/** White text on the dark primary fill with an accent border when focused: every text field's colours. */
@Composable
fun datapointFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    focusedContainerColor = DatapointPrimary,
    unfocusedContainerColor = DatapointPrimary,
    focusedBorderColor = DatapointAccent,
    unfocusedBorderColor = DatapointBorder
)

@Composable
fun SkillWorkerTheme(
    darkTheme: Boolean = true, // Dark theme by default
    content: @Composable () -> Unit
) {
    // Only the darkTheme flag chooses the scheme. The system setting is not read here, so callers
    // get dark unless they pass false.
    val colorScheme = if (darkTheme) HiTechDarkColorScheme else HiTechLightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography(),
        content = content
    )
}
