/*
 * Four states the reading screen can show: loading, not configured, failed, or a computed reading.
 */
package de.ixdara.deckinadash.ui.reading

import de.ixdara.deckinadash.data.ReadingDto

sealed interface ReadingUiState {
    data object Loading : ReadingUiState
    data object NotConfigured : ReadingUiState
    data object Error : ReadingUiState
    data class Content(val reading: ReadingDto) : ReadingUiState
}
