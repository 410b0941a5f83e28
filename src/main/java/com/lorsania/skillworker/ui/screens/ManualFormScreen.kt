/*
 * Collects a worker's registration by hand in one scrolling column and hands the values out
 * through a single callback. Each field's text lives in remembered state local to the screen, and
 * every text edit also clears errorText, so a shown error goes away as soon as the user types
 * again. Save checks the three starred fields. If one is blank it sets the localized error;
 * otherwise it passes trimmed strings and a parsed year count to onSubmit. The header back action
 * and the Cancel button both call onCancel, and nothing is submitted on that path.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.ui.components.DatapointHeader
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointCoral
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointYellow
import com.lorsania.skillworker.ui.theme.HighTechGradient
import com.lorsania.skillworker.ui.theme.datapointFieldColors

/**
 * Typed registration. Name, phone and skill are required: with any of them blank an error is
 * shown and [onSubmit] is not called. Years accept digits only (blank counts as 0); the other
 * values go out trimmed.
 */
@Composable
fun ManualFormScreen(
    language: AppLanguage,
    onSubmit: (name: String, phone: String, skill: String, years: Int, city: String,
               address: String, cnic: String, isOutsideSource: Boolean) -> Unit,
    onCancel: () -> Unit
) {
    // Form state is held with remember, not rememberSaveable, so it lasts across recompositions
    // but is not kept when the activity is recreated; each field starts empty.
    var name            by remember { mutableStateOf("") }
    var phone           by remember { mutableStateOf("") }
    var skill           by remember { mutableStateOf("") }
    var years           by remember { mutableStateOf("") }
    var city            by remember { mutableStateOf("") }
    var address         by remember { mutableStateOf("") }
    var cnic            by remember { mutableStateOf("") }
    var isOutsideSource by remember { mutableStateOf(false) }
    // Null means no error is shown; only a failed Save sets it, and any text edit resets it to
    // null.
    var errorText       by remember { mutableStateOf<String?>(null) }

    // The when has no else branch, so adding an AppLanguage entry makes this switch and the others
    // like it fail to compile until a string is added for the new entry.
    val title = when (language) {
        AppLanguage.URDU   -> "دستی رجسٹریشن فارم"
        AppLanguage.SINDHI -> "دستي رجسٽريشن فارم"
        AppLanguage.PASHTO -> "لاسي راجستریشن فورمه"
        AppLanguage.ENGLISH -> "Manual Registration Form"
    }

    // Chosen for the current language on every composition but shown only after a failed Save.
    val requiredError = when (language) {
        AppLanguage.URDU   -> "نام، موبائل نمبر اور ہنر لازمی ہیں"
        AppLanguage.SINDHI -> "نالو، موبائيل نمبر ۽ هنر لازمي آهن"
        AppLanguage.PASHTO -> "نوم، د موبایل شمیره او مهارت اړین دي"
        AppLanguage.ENGLISH -> "Name, mobile number and skill are required"
    }

    val fieldColors = datapointFieldColors()

    Scaffold(
        topBar = {
            DatapointHeader(
                language = language,
                onBack = onCancel,
                locked = true,
                subtitle = "Manual Registration • دستی اندراج"
            )
        },
        containerColor = DatapointBlack
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(HighTechGradient)
        ) {
            // verticalScroll lets the form scroll when the screen is too short to fit all fields
            // and both buttons.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black,
                     textAlign = TextAlign.Center)

                // Labels are fixed bilingual strings that do not switch on language; a trailing
                // star marks the fields that Save requires.
                ManualFormField("نام / Name *", name, { name = it; errorText = null }, fieldColors)
                // The Phone keyboard is only a hint: any typed characters are stored, and Save
                // only trims them.
                ManualFormField("موبائل نمبر / Mobile Number *", phone, { phone = it; errorText = null }, fieldColors, KeyboardType.Phone)
                ManualFormField("ہنر / Skill *", skill, { skill = it; errorText = null }, fieldColors)
                // Non-digits are dropped on every change, so typing or pasting "1a2" stores "12";
                // the Number keyboard alone would not stop pasted text.
                ManualFormField("تجربہ (سال) / Experience (years)", years,
                    { typed -> years = typed.filter { it.isDigit() }; errorText = null }, fieldColors, KeyboardType.Number)
                ManualFormField("شہر / City", city, { city = it; errorText = null }, fieldColors)
                ManualFormField("پتہ / Address", address, { address = it; errorText = null }, fieldColors)
                // Unlike years, CNIC text is not filtered, so dashes as in the label's pattern are
                // kept; Save's trim is the only change made to it.
                ManualFormField("شناختی کارڈ / CNIC (XXXXX-XXXXXXX-X)", cnic, { cnic = it; errorText = null }, fieldColors, KeyboardType.Number)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Toggling the checkbox does not clear errorText, unlike edits to the text
                    // fields.
                    Checkbox(
                        checked = isOutsideSource,
                        onCheckedChange = { isOutsideSource = it },
                        colors = CheckboxDefaults.colors(checkedColor = DatapointAccent,
                            uncheckedColor = DatapointCyan)
                    )
                    Text("بیرونی ذریعہ سے / From outside source", color = Color.White,
                         fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }

                // Shown between the checkbox and Save only while errorText is non-null.
                errorText?.let {
                    Text(it, color = DatapointCoral, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                         textAlign = TextAlign.Center)
                }

                // isBlank treats whitespace-only input as empty, so "   " as a name fails the
                // check just like "". Years, city, address and CNIC are optional.
                Button(
                    onClick = {
                        if (name.isBlank() || phone.isBlank() || skill.isBlank()) {
                            errorText = requiredError
                        } else {
                            // toIntOrNull gives 0 for blank input and for digit strings beyond Int
                            // range: "7" becomes 7, "" becomes 0 and "99999999999" becomes 0.
                            // Nothing here clears the fields or disables the button after
                            // onSubmit; what follows is left to the caller.
                            onSubmit(name.trim(), phone.trim(), skill.trim(),
                                years.toIntOrNull() ?: 0, city.trim(), address.trim(),
                                cnic.trim(), isOutsideSource)
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = DatapointYellow,
                        contentColor = DatapointBlack
                    )
                ) {
                    Text("محفوظ کریں / Save", fontSize = 15.sp, fontWeight = FontWeight.Black)
                }

                // Drops the typed values by calling onCancel directly, with no prompt.
                OutlinedButton(
                    onClick = onCancel,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(16.dp),
                    border = BorderStroke(1.dp, Color.White.copy(0.2f))
                ) {
                    Text("منسوخ / Cancel", color = Color.White, fontSize = 13.sp)
                }

                // Extra space after Cancel so the last button does not sit flush with the bottom
                // edge when scrolled to the end.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

// One text field of the form; a star in the label marks the required ones.
@Composable
private fun ManualFormField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    colors: TextFieldColors,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // singleLine keeps each value on one line so Enter cannot add line breaks, and fillMaxWidth
    // lines every field up to the column width.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = colors,
        modifier = Modifier.fillMaxWidth()
    )
}
