package de.ixdara.deckinadash.data

import kotlinx.serialization.Serializable

/** Reading decoded from the JSON produced by `DeckNative.generateReadingJson`. */
@Serializable
data class ReadingDto(
    val date: String,
    val gender: String,
    val daySignificance: DaySignificanceDto,
    val transits: List<TransitDto>,
    val guidance: String,
    val spread: List<SpreadPositionDto>,
)
