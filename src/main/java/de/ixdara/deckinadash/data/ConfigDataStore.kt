/*
 * Declares the preferences DataStore stored in the file deck_config, shared by every caller
 * through this Context extension property.
 */
package de.ixdara.deckinadash.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.configDataStore: DataStore<Preferences> by preferencesDataStore(name = "deck_config")
