/*
 * Renders the daily reading screen from the view model's UI state and switches between loading,
 * not-configured, error and content views. ReadingScreen collects the state and picks one branch.
 * The content branch passes the reading to ReadingContent, which builds one LazyColumn: date, day
 * significance, an optional attitude/outcome image pair, the first transit, the guidance, the full
 * transit list and every spread position. Card images look up their drawable by card slug through
 * cardDrawableRes and are rotated 180 degrees when the card is reversed.
 */
package de.ixdara.deckinadash.ui.reading

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import de.ixdara.deckinadash.R
import de.ixdara.deckinadash.data.ReadingDto
import de.ixdara.deckinadash.data.SpreadPositionDto
import de.ixdara.deckinadash.data.TransitDto
import de.ixdara.deckinadash.ui.appStringResource
import de.ixdara.deckinadash.ui.cardDrawableRes

/**
 * Zeigt die heutige Reading. Ist noch nichts konfiguriert, gibt es einen
 * Hinweis mit Sprung in die Einstellungen.
 */
@Composable
fun ReadingScreen(
    onNavigateToSettings: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ReadingViewModel = viewModel(),
) {
    // collectAsState turns the flow into Compose state, so each new UI state value recomposes this
    // screen; the delegate yields the current value.
    val uiState by viewModel.uiState.collectAsState()

    Box(modifier = modifier.fillMaxSize()) {
        // Binding the value to a local val lets the Content branch smart-cast and read
        // state.reading, which a delegated property does not allow.
        when (val state = uiState) {
            is ReadingUiState.Loading ->
                CenteredMessage(appStringResource(R.string.reading_loading), loading = true)

            is ReadingUiState.NotConfigured ->
                Column(
                    modifier = Modifier
                        .wrapContentSize(Alignment.Center)
                        .padding(24.dp),
                ) {
                    Text(
                        text = appStringResource(R.string.reading_not_configured),
                    )
                    // The button only invokes the callback, so the caller decides how navigation
                    // to the settings happens.
                    Button(
                        onClick = onNavigateToSettings,
                        modifier = Modifier.padding(top = 16.dp),
                    ) {
                        Text(appStringResource(R.string.reading_go_to_settings))
                    }
                }

            is ReadingUiState.Error ->
                CenteredMessage(appStringResource(R.string.reading_error))

            is ReadingUiState.Content ->
                ReadingContent(reading = state.reading)
        }
    }
}

@Composable
private fun CenteredMessage(text: String, loading: Boolean = false) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the Loading branch passes loading = true, so the spinner appears above the text
        // while loading, and the error message shows as text alone.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.padding(bottom = 16.dp))
        }
        Text(text = text)
    }
}

@Composable
private fun ReadingContent(reading: ReadingDto) {
    // find returns the first position with a matching slug, or null if there is none. Any further
    // position with the same slug is skipped here but still listed in the spread section at the
    // end.
    val attitude = reading.spread.find { it.positionSlug == "attitude" }
    val outcome = reading.spread.find { it.positionSlug == "outcome" }

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(reading.date, style = MaterialTheme.typography.labelLarge)
        }
        item {
            Text(
                text = appStringResource(R.string.reading_day_significance_heading),
                style = MaterialTheme.typography.titleMedium,
            )
            // The label is followed by rank over count, so a rank of 3 out of 10 reads "Label
            // (3/10)". Both texts share one lazy item and therefore always appear together.
            Text(
                text = "${reading.daySignificance.levelLabel} (${reading.daySignificance.rank}/${reading.daySignificance.count})",
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        item { Spacer(Modifier.height(8.dp)) }
        item { HorizontalDivider() }
        // Attitude und Outcome nur, wenn beide Positionen im Spread vorkommen.
        if (attitude != null && outcome != null) {
            item { AttitudeOutcomeRow(attitude, outcome) }
        }
        // Only the first transit is shown at this point, and it appears again in the full transit
        // list below. If there are no transits, no item is added here.
        reading.transits.firstOrNull()?.let { transit ->
            item { TransitItem(transit) }
        }
        item {
            Text(reading.guidance, style = MaterialTheme.typography.bodyMedium)
        }
        item { HorizontalDivider() }
        item {
            Text(
                text = appStringResource(R.string.reading_transits_heading),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        // With an empty list, a placeholder text is emitted so the transits heading is not left
        // standing alone.
        if (reading.transits.isEmpty()) {
            item {
                Text(
                    text = appStringResource(R.string.reading_no_notable_transits),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else {
            // No key is passed, so lazy items are identified by their index in the list.
            items(reading.transits) { transit -> TransitItem(transit) }
        }
        item { HorizontalDivider() }
        item {
            Text(
                text = appStringResource(R.string.reading_spread_heading),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        // Every spread position is listed, including attitude and outcome, which may already
        // appear as images in the row above.
        items(reading.spread) { spreadPosition -> SpreadItem(spreadPosition) }
    }
}

/** Attitude und Outcome nebeneinander in einer Zeile. */
@Composable
private fun AttitudeOutcomeRow(attitude: SpreadPositionDto, outcome: SpreadPositionDto) {
    // SpaceEvenly puts equal gaps around the two fixed-width images, and Top alignment keeps them
    // level at the top if their heights differ.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        AttitudeOutcomeImage(position = attitude)
        AttitudeOutcomeImage(position = outcome)
    }
}

/** Kartenbild einer Position; umgedrehte Karten werden um 180° gedreht. */
@Composable
private fun AttitudeOutcomeImage(position: SpreadPositionDto) {
    val context = LocalContext.current
    // Only the width is fixed, so the height follows the drawable's aspect ratio. The rotation in
    // graphicsLayer changes only drawing, not layout, so a reversed card keeps the same bounds.
    Image(
        painter = painterResource(id = cardDrawableRes(context, position.cardSlug)),
        contentDescription = position.cardName,
        modifier = Modifier
            .width(140.dp)
            .graphicsLayer { rotationZ = if (position.reversed) 180f else 0f },
    )
}

@Composable
internal fun TransitItem(transit: TransitDto) {
    Column {
        Text(transit.title, style = MaterialTheme.typography.bodyLarge)
        // A blank or whitespace-only narrative is skipped, leaving just the title.
        if (transit.narrative.isNotBlank()) {
            Text(
                text = transit.narrative,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
internal fun SpreadItem(position: SpreadPositionDto) {
    val context = LocalContext.current
    Column {
        Text(
            text = position.positionName,
            style = MaterialTheme.typography.titleSmall,
        )
        // The rotation is applied after the padding, so a reversed card turns within its padded
        // 160dp box without moving the texts around it.
        Image(
            painter = painterResource(id = cardDrawableRes(context, position.cardSlug)),
            contentDescription = position.cardName,
            modifier = Modifier
                .width(160.dp)
                .padding(vertical = 4.dp)
                .graphicsLayer { rotationZ = if (position.reversed) 180f else 0f },
        )
        // A reversed card is marked both by the rotated image and by the localized suffix, which
        // is appended after a single space.
        val headline = if (position.reversed) {
            position.cardName + " " + appStringResource(R.string.reading_reversed)
        } else {
            position.cardName
        }
        Text(headline, style = MaterialTheme.typography.bodyLarge)
        Text(
            text = position.positionDescription,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(position.cardMeaning, style = MaterialTheme.typography.bodyMedium)
    }
}
