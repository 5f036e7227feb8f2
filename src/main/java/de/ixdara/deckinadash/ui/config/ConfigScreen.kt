/*
 * Shows every field of the config draft in ConfigViewModel as one scrolling form, and writes each
 * edit straight into that draft through update with a copy of the config. Numbers go through
 * NumberField, which keeps its own text and reports only text that parses, so partial or invalid
 * input never reaches the draft. Gender and language are picked with chips and notifications with
 * a switch. The view model's config and isDirty flows decide what is shown and whether Cancel is
 * enabled. Save passes onSaved on to the view model's save.
 */
package de.ixdara.deckinadash.ui.config

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import de.ixdara.deckinadash.R
import de.ixdara.deckinadash.data.Gender
import de.ixdara.deckinadash.ui.appStringResource

/** Languages the app ships strings and reading texts for. */
private val LANGUAGES = listOf("en", "de")

/** Edits the draft of [ConfigViewModel]; Save persists it and calls [onSaved], Cancel drops the draft. */
@Composable
fun ConfigScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ConfigViewModel = viewModel(),
) {
    // The no-argument collectAsState only exists for a StateFlow, so both values are present from
    // the first frame.
    val config by viewModel.config.collectAsState()
    val isDirty by viewModel.isDirty.collectAsState()
    // These pick the parser, and with it the type, for each NumberField: "5.5" gives 5.5 through
    // double but null through int, so the date and time fields ignore it.
    val int: (String) -> Int? = String::toIntOrNull
    val double: (String) -> Double? = String::toDoubleOrNull

    // Padding comes after verticalScroll, so it sits inside the scrolling content and moves with
    // it.
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(appStringResource(R.string.config_title), style = MaterialTheme.typography.headlineSmall)
        Text(appStringResource(R.string.config_birth_date))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each callback copies only its own property into the draft, so edits to different
            // fields never overwrite each other.
            NumberField("yyyy", config.birthYear, int, Modifier.weight(1f)) { v ->
                viewModel.update { it.copy(birthYear = v) }
            }
            NumberField("MM", config.birthMonth, int, Modifier.weight(1f)) { v ->
                viewModel.update { it.copy(birthMonth = v) }
            }
            NumberField("dd", config.birthDay, int, Modifier.weight(1f)) { v ->
                viewModel.update { it.copy(birthDay = v) }
            }
        }
        Text(appStringResource(R.string.config_birth_time))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            NumberField("hh", config.birthHour, int, Modifier.weight(1f)) { v ->
                viewModel.update { it.copy(birthHour = v) }
            }
            NumberField("mm", config.birthMinute, int, Modifier.weight(1f)) { v ->
                viewModel.update { it.copy(birthMinute = v) }
            }
        }
        // Offset, latitude and longitude parse as Double, so a fractional offset such as 5.5 hours
        // is kept.
        NumberField(appStringResource(R.string.config_utc_offset), config.utcOffsetHours, double) { v ->
            viewModel.update { it.copy(utcOffsetHours = v) }
        }
        NumberField(appStringResource(R.string.config_latitude), config.latitude, double) { v ->
            viewModel.update { it.copy(latitude = v) }
        }
        NumberField(appStringResource(R.string.config_longitude), config.longitude, double) { v ->
            viewModel.update { it.copy(longitude = v) }
        }
        Text(appStringResource(R.string.config_gender))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is selected when it equals the draft's gender, and a click replaces only that
            // property.
            listOf(
                Gender.UNSPECIFIED to R.string.config_gender_unspecified,
                Gender.MALE to R.string.config_gender_male,
                Gender.FEMALE to R.string.config_gender_female,
            ).forEach { (gender, label) ->
                FilterChip(
                    selected = config.gender == gender,
                    onClick = { viewModel.update { it.copy(gender = gender) } },
                    label = { Text(appStringResource(label)) },
                )
            }
        }
        Text(appStringResource(R.string.config_language))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chip's label is the raw tag itself, not a translated name, so it reads the same
            // in every app language.
            LANGUAGES.forEach { lang ->
                FilterChip(
                    selected = config.lang == lang,
                    onClick = { viewModel.update { it.copy(lang = lang) } },
                    label = { Text(lang) },
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(appStringResource(R.string.config_notify_enabled))
            Switch(
                checked = config.notifyEnabled,
                onCheckedChange = { on -> viewModel.update { it.copy(notifyEnabled = on) } },
            )
        }
        Text(appStringResource(R.string.config_notify_time))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // These "hh" and "mm" labels repeat those of the birth time, so a lookup by label
            // finds two nodes and has to pick one by index.
            NumberField("hh", config.notifyHour, int, Modifier.weight(1f)) { v ->
                viewModel.update { it.copy(notifyHour = v) }
            }
            NumberField("mm", config.notifyMinute, int, Modifier.weight(1f)) { v ->
                viewModel.update { it.copy(notifyMinute = v) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Save is enabled even with no change, while Cancel needs isDirty.
            Button(onClick = { viewModel.save(onSaved) }) { Text(appStringResource(R.string.config_save)) }
            OutlinedButton(onClick = viewModel::cancel, enabled = isDirty) {
                Text(appStringResource(R.string.config_cancel))
            }
        }
    }
}

/**
 * A text field for one number. Text that does not parse leaves [value] unchanged; the text follows
 * [value] whenever it changes from outside, as after loading or Cancel.
 */
@Composable
private fun <T> NumberField(
    label: String,
    value: T,
    parse: (String) -> T?,
    modifier: Modifier = Modifier,
    onValue: (T) -> Unit,
) {
    // The text is seeded once from the first value and then belongs to this field, so
    // recomposition does not overwrite what is being typed.
    var text by remember { mutableStateOf(value.toString()) }
    // Runs whenever value changes and resets the text only if it does not already parse to that
    // value. After typing "05" the draft gets 5, and parse("05") is 5, so "05" stays. After Cancel
    // brings back 1990 while the text is "1985", 1985 differs, so the text becomes "1990".
    LaunchedEffect(value) { if (parse(text) != value) text = value.toString() }
    OutlinedTextField(
        value = text,
        onValueChange = { new ->
            text = new
            parse(new)?.let(onValue)
        },
        modifier = modifier,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}
