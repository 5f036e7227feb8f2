/*
 * Turns each emitted configuration into a screen state exposed through uiState. An unconfigured
 * setup yields NotConfigured at once; otherwise Loading is published, then Content with the
 * ReadingDto from ReadingRepository.compute, or Error if computing fails. Only the newest
 * configuration counts, because earlier work is cancelled when a new one arrives.
 */
package de.ixdara.deckinadash.ui.reading

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import de.ixdara.deckinadash.data.ConfigRepository
import de.ixdara.deckinadash.data.ReadingRepository

import java.time.Instant

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Watches the configuration and computes the reading whenever it changes.
 * The compute runs on a background dispatcher.
 */
class ReadingViewModel(application: Application) : AndroidViewModel(application) {

    private val configRepository = ConfigRepository(application)
    private val readingRepository = ReadingRepository(application)

    /**
     * Stays Loading until the config flow emits for the first time.
     */
    private val _uiState = MutableStateFlow<ReadingUiState>(ReadingUiState.Loading)
    val uiState: StateFlow<ReadingUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // collectLatest cancels the running block when a newer config arrives, so a stale
            // result never overwrites the state for the newer one.
            configRepository.config.collectLatest { config ->
                if (!config.configured) {
                    _uiState.value = ReadingUiState.NotConfigured
                    return@collectLatest
                }
                // Replaces any earlier Content while the new reading is computed.
                _uiState.value = ReadingUiState.Loading
                _uiState.value =
                    try {
                        val reading =
                            withContext(Dispatchers.Default) {
                                // The time is read when computing starts, in whole seconds, so it
                                // changes only when a new config is emitted.
                                readingRepository.compute(config, Instant.now().epochSecond)
                            }
                        ReadingUiState.Content(reading)
                    } catch (e: CancellationException) {
                        // A newer config or a cleared view model cancelled this compute.
                        throw e
                    } catch (_: Throwable) {
                        // Any other failure becomes Error without ending collection, so a later
                        // config can still produce Content.
                        ReadingUiState.Error
                    }
            }
        }
    }
}
