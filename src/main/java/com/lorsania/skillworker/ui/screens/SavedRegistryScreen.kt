/*
 * Shows a searchable list of the workers passed in and reports taps back to the caller. The query
 * is local remembered state. Its trimmed form drives a remembered filter over workers, which is
 * recomputed only when the list or the trimmed text changes. An empty result shows one of two
 * messages, chosen by whether the full list is empty or the search matched nothing. Otherwise a
 * LazyColumn draws each match through SavedRegistryWorkerItem. The header counts every saved
 * worker, not just the matches.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.WorkerProfile
import com.lorsania.skillworker.ui.components.DatapointHeader
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.HighTechGradient
import com.lorsania.skillworker.ui.theme.datapointFieldColors

/**
 * Lists the saved workers, newest state as given by the caller. The search field keeps the
 * workers whose name or trade (skill) contains the typed text, ignoring case. Tapping a worker
 * opens its card through [onViewCard].
 */
@Composable
fun SavedRegistryScreen(
    language: AppLanguage,
    workers: List<WorkerProfile>,
    onViewCard: (WorkerProfile) -> Unit,
    onBack: () -> Unit
) {
    // The raw text stays in the field exactly as typed; only the comparison uses the trimmed copy.
    var query by remember { mutableStateOf("") }
    val search = query.trim()
    // Keyed on search rather than query, so adding trailing spaces does not rerun the filter.
    // Example: " pipe " trims to "pipe" and keeps a worker whose skill is "Pipe Fitter", since
    // case is ignored.
    val filtered = remember(workers, search) {
        // Blank or whitespace-only text returns the given list as it is, with no filtering.
        if (search.isEmpty()) workers
        else workers.filter {
            it.name.contains(search, ignoreCase = true) || it.skill.contains(search, ignoreCase = true)
        }
    }

    val title = when (language) {
        AppLanguage.URDU   -> "محفوظ کاریگر"
        AppLanguage.SINDHI -> "محفوظ ڪاريگر"
        AppLanguage.PASHTO -> "خوندي کارګران"
        AppLanguage.ENGLISH -> "Saved Workers"
    }

    // Checked against the full list: with no workers at all it gives the nothing-saved text, and
    // with workers present but none matching it gives the no-match text.
    val emptyText = when {
        workers.isEmpty() -> when (language) {
            AppLanguage.URDU   -> "ابھی کوئی کاریگر محفوظ نہیں"
            AppLanguage.SINDHI -> "اڃا ڪو ڪاريگر محفوظ ناهي"
            AppLanguage.PASHTO -> "تر اوسه کوم کارګر نه دی خوندي شوی"
            AppLanguage.ENGLISH -> "No saved workers yet"
        }
        else -> when (language) {
            AppLanguage.URDU   -> "کوئی نتیجہ نہیں ملا"
            AppLanguage.SINDHI -> "ڪو نتيجو نه مليو"
            AppLanguage.PASHTO -> "هیڅ پایله ونه موندل شوه"
            AppLanguage.ENGLISH -> "No matching workers"
        }
    }

    // The subtitle uses workers.size, so with 10 saved and 2 matching it still reads 10.
    Scaffold(
        topBar = {
            DatapointHeader(
                language = language,
                title = title,
                onBack = onBack,
                locked = true,
                subtitle = "${workers.size} • Saved Registry"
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
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    placeholder = `ComposableSingletons$SavedRegistryScreenKt`.searchPlaceholder,
                    leadingIcon = `ComposableSingletons$SavedRegistryScreenKt`.searchIcon,
                    trailingIcon = if (query.isNotEmpty()) {
                        {
                            // The clear button appears while the raw query is non-empty, even if
                            // it holds only spaces. Tapping it sets the query to "", which brings
                            // back the full list.
                            IconButton(
                                onClick = { query = "" },
                                content = `ComposableSingletons$SavedRegistryScreenKt`.clearIcon
                            )
                        }
                    } else null,
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                    colors = datapointFieldColors(),
                    modifier = Modifier.fillMaxWidth()
                )

                // filtered is empty both when there are no workers and when nothing matches;
                // emptyText has already picked the matching message.
                if (filtered.isEmpty()) {
                    Text(
                        emptyText,
                        color = DatapointCyan,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth().padding(top = 24.dp)
                    )
                } else {
                    // fillMaxSize gives the list the space left below the search field, so it
                    // scrolls on its own while the search field stays in place.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        contentPadding = PaddingValues(bottom = 24.dp)
                    ) {
                        // Keyed by profile id so rows keep their state when the search narrows
                        // the list; every row shares the null content type.
                        items(
                            count = filtered.size,
                            key = SavedRegistryItemKey({ (it as WorkerProfile).id }, filtered),
                            contentType = SavedRegistryItemContentType(SavedRegistryNullContentType, filtered)
                        ) { index ->
                            SavedRegistryWorkerItem(filtered, index, onViewCard)
                        }
                    }
                }
            }
        }
    }
}
