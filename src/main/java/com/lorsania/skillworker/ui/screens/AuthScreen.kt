/*
 * Keeps the typed credentials in local Compose state and hands them to one of three AuthService
 * calls through two shared launcher lambdas. runWithCredentials checks and trims the input, then
 * delegates to runAuth. runAuth clears the error, sets isLoading and launches the suspending call
 * in the composition's coroutine scope; when the call returns, isLoading is cleared and any
 * failure's message becomes errorText. Because isLoading disables all three buttons, this screen
 * starts only one call at a time. Editing either field clears the current error.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.services.AuthService
import com.lorsania.skillworker.ui.components.DatapointHeader
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCoral
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointSurface
import com.lorsania.skillworker.ui.theme.DatapointYellow
import com.lorsania.skillworker.ui.theme.HighTechGradient
import com.lorsania.skillworker.ui.theme.datapointFieldColors
import kotlinx.coroutines.launch

/**
 * Agent sign-in: email and password sign-in or sign-up, or anonymous "Quick Agent Access". A
 * success changes nothing here; the caller watches [AuthService.currentUser] and moves on. An
 * empty field or a failed call shows an error and stays on this screen.
 */
@Composable
fun AuthScreen(authService: AuthService) {
    // Held with remember, not rememberSaveable, so the typed email and password are lost if the
    // activity is recreated, for example on rotation.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // null means no message. It is set by the empty-field check or by a failed Result, and cleared
    // on every field edit and at the start of each call.
    var errorText by remember { mutableStateOf<String?>(null) }
    // True from launch until the call returns. It gates all three buttons and swaps the Sign In
    // label for a spinner.
    var isLoading by remember { mutableStateOf(false) }
    // The scope is tied to this composition. If the screen leaves composition mid-call, the
    // coroutine is cancelled and the state updates after call() do not run.
    val scope = rememberCoroutineScope()

    // Runs one auth call; only a failure leaves a trace on this screen.
    val runAuth: (suspend () -> Result<*>) -> Unit = { call ->
        errorText = null
        isLoading = true
        scope.launch {
            // call() reports its outcome as a Result; only exceptionOrNull is read, so any success
            // value is ignored here.
            val result = call()
            // Cleared before the error is set, so the buttons come back even when the call failed.
            isLoading = false
            // A failure whose exception has no message falls back to the fixed bilingual text.
            result.exceptionOrNull()?.let { e ->
                errorText = e.message ?: "سائن ان ناکام / Sign in failed"
            }
        }
    }
    // Email and password calls need both fields; the service is not called otherwise.
    val runWithCredentials: (suspend (String, String) -> Result<*>) -> Unit = { call ->
        val trimmedEmail = email.trim()
        if (trimmedEmail.isEmpty() || password.isEmpty()) {
            errorText = "ای میل اور پاس ورڈ درج کریں / Enter email and password"
        } else {
            // The service gets the trimmed email, although the field keeps showing the untrimmed
            // text.
            runAuth { call(trimmedEmail, password) }
        }
    }

    // Computed once per composition and shared by both fields so they look alike.
    val fieldColors = datapointFieldColors()

    // The header sits at the top of the page itself; the page scrolls below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DatapointBlack)
    ) {
        // Only the subtitle is passed. The bar therefore uses its default title and language,
        // shows no back button, and shows no language switch because onLanguageChange stays null.
        DatapointHeader(subtitle = "ایجنٹ لاگ ان / Agent Sign In")
        // Inside the outer Column, fillMaxSize takes the height left below the header, and the
        // gradient fills all of it even when the card is short.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(HighTechGradient)
        ) {
            // verticalScroll lets the card scroll when it is taller than the space left, such as
            // on small screens; the header above stays fixed.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The card is the only opaque panel; the fields, error and buttons are all stacked
                // inside it.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(26.dp),
                    color = DatapointSurface,
                    border = BorderStroke(1.dp, DatapointBorder.copy(alpha = 0.6f))
                ) {
                    Column(
                        modifier = Modifier.padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "ایجنٹ لاگ ان / Agent Login",
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Black,
                            textAlign = TextAlign.Center
                        )

                        // Clearing errorText on each keystroke removes a stale message as soon as
                        // the user starts correcting input.
                        OutlinedTextField(
                            value = email,
                            onValueChange = { email = it; errorText = null },
                            label = `ComposableSingletons$AuthScreenKt`.emailLabel,
                            leadingIcon = `ComposableSingletons$AuthScreenKt`.emailIcon,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                            singleLine = true,
                            shape = RoundedCornerShape(14.dp),
                            colors = fieldColors,
                            modifier = Modifier.fillMaxWidth()
                        )
                        // PasswordVisualTransformation masks only what is displayed; the password
                        // state holds the real text that runWithCredentials sends.
                        OutlinedTextField(
                            value = password,
                            onValueChange = { password = it; errorText = null },
                            label = `ComposableSingletons$AuthScreenKt`.passwordLabel,
                            leadingIcon = `ComposableSingletons$AuthScreenKt`.passwordIcon,
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                            singleLine = true,
                            shape = RoundedCornerShape(14.dp),
                            colors = fieldColors,
                            modifier = Modifier.fillMaxWidth()
                        )

                        // Sits between the fields and the buttons, and takes up no space while
                        // errorText is null.
                        errorText?.let {
                            Text(it, color = DatapointCoral, fontSize = 12.sp,
                                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                        }

                        // While a call runs, both buttons are disabled and Sign In shows a spinner.
                        Button(
                            onClick = { runWithCredentials { e, p -> authService.signInWithEmail(e, p) } },
                            enabled = !isLoading,
                            modifier = Modifier.fillMaxWidth().height(52.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = DatapointYellow,
                                contentColor = DatapointBlack
                            )
                        ) {
                            // isLoading is shared, so the spinner replaces the Sign In label
                            // during any running call, including sign-up and quick access.
                            if (isLoading) {
                                CircularProgressIndicator(modifier = Modifier.size(20.dp),
                                    color = DatapointCyan, strokeWidth = 2.dp)
                            } else {
                                Text("سائن ان / Sign In", fontSize = 15.sp, fontWeight = FontWeight.Black)
                            }
                        }

                        // Same checks and loading flow as Sign In; only the service method passed
                        // to runWithCredentials differs.
                        OutlinedButton(
                            onClick = { runWithCredentials { e, p -> authService.signUpWithEmail(e, p) } },
                            enabled = !isLoading,
                            modifier = Modifier.fillMaxWidth().height(48.dp),
                            shape = RoundedCornerShape(16.dp),
                            border = BorderStroke(1.dp, DatapointAccent.copy(0.5f))
                        ) {
                            // The label colour is set by hand, so the grey shade while loading is
                            // what marks this button as disabled.
                            Text("نیا اکاؤنٹ بنائیں / Sign Up",
                                color = if (isLoading) Color.Gray else DatapointCyan,
                                fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        }

                        // Quick access goes straight to runAuth and skips the field check, so it
                        // works with both fields empty. Its failures still land in the same
                        // errorText.
                        TextButton(
                            onClick = { runAuth { authService.signInAnonymously() } },
                            enabled = !isLoading,
                            content = `ComposableSingletons$AuthScreenKt`.quickAccessButtonContent
                        )
                    }
                }
            }
        }
    }
}
