/*
 * Serializable record linking transiting and natal planet slugs through an aspect slug, with
 * numeric orb, score and narrative.
 */
package de.ixdara.deckinadash.data

import kotlinx.serialization.Serializable

@Serializable
data class TransitDto(
    val title: String,
    val transitingPlanetSlug: String,
    val natalPlanetSlug: String,
    val aspectSlug: String,
    val orb: Double,
    val score: Double,
    val narrative: String
)
