package de.ixdara.deckinadash.data

import kotlinx.serialization.Serializable

/**
 * One level's standing within a window (a month or a year), identified by its
 * [levelSlug] and its display [levelLabel].
 *
 * [rank] is the position by [count], and [deservesFraming] says whether the
 * result should get extra framing in the UI.
 */
@Serializable
data class DaySignificanceDto(
    val levelSlug: String,
    val levelLabel: String,
    val rank: Int,
    val count: Int,
    val deservesFraming: Boolean,
)
