/*
 * Serializable record pairing one spread position with its drawn card, reversed flag and meaning
 * text for kotlinx.serialization.
 */
package de.ixdara.deckinadash.data

import kotlinx.serialization.Serializable

@Serializable
data class SpreadPositionDto(
    val positionSlug: String,
    val positionName: String,
    val positionDescription: String,
    val cardSlug: String,
    val cardName: String,
    val reversed: Boolean,
    val cardMeaning: String
)
