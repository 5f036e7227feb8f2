package de.ixdara.deckinadash.ui.config

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import de.ixdara.deckinadash.data.ConfigRepository
import de.ixdara.deckinadash.data.DeckConfig
import de.ixdara.deckinadash.notify.NotificationScheduler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Single source of truth for the configuration screen. Edits mutate the in-memory [config];
 * [save] persists and reschedules. Tracks a saved baseline so unsaved changes show up in [isDirty].
 */
class ConfigViewModel(application: Application) : AndroidViewModel(application) {

    private val configRepository = ConfigRepository(application)

    private val _config = MutableStateFlow(DeckConfig())
    val config: StateFlow<DeckConfig> = _config.asStateFlow()

    private val _savedConfig = MutableStateFlow(DeckConfig())

    /** True while the in-memory draft differs from the last-saved config. */
    val isDirty: StateFlow<Boolean> = combine(_config, _savedConfig) { draft, saved -> draft != saved }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        viewModelScope.launch {
            // Only the first emission is taken, so later repository updates never overwrite a
            // draft being edited.
            val saved = configRepository.config.first()
            _config.value = saved
            // The baseline gets the same value as the draft, so isDirty is false after loading.
            _savedConfig.value = saved
        }
    }

    fun update(transform: (DeckConfig) -> DeckConfig) {
        _config.value = transform(_config.value)
    }

    /** Discards in-memory edits back to the last-saved config. */
    fun cancel() {
        _config.value = _savedConfig.value
    }

    fun save(onSaved: () -> Unit) {
        viewModelScope.launch {
            // Saving always marks the config as configured, even if nothing else changed.
            val toSave = _config.value.copy(configured = true)
            configRepository.save(toSave)
            // Both draft and baseline take the copied value; otherwise the configured flag alone
            // would leave isDirty true.
            _config.value = toSave
            _savedConfig.value = toSave
            // Runs only after the repository save returns, and onSaved only after rescheduling.
            NotificationScheduler.reschedule(getApplication<Application>(), toSave)
            onSaved()
        }
    }
}
