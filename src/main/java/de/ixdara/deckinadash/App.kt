/*
 * Hosts the reading, settings and about screens under one bottom navigation bar, and passes the
 * saved config's language to everything below through LocalAppLanguage. The language comes from
 * the config flow as state, so any stored change recomposes the app in the new language. It starts
 * as "en" until the store first emits. All moves between screens go through two lambdas: open
 * stacks a route on top of the reading, and backToReading pops back to it.
 */
package de.ixdara.deckinadash

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import de.ixdara.deckinadash.data.ConfigRepository
import de.ixdara.deckinadash.ui.Destinations
import de.ixdara.deckinadash.ui.LocalAppLanguage
import de.ixdara.deckinadash.ui.about.AboutScreen
import de.ixdara.deckinadash.ui.appStringResource
import de.ixdara.deckinadash.ui.config.ConfigScreen
import de.ixdara.deckinadash.ui.reading.ReadingScreen
import kotlinx.coroutines.flow.map

/** The navigation shell: reading, settings and about, in the saved config's language. */
@Composable
fun App() {
    val context = LocalContext.current
    // remember keeps one repository and one mapped flow across recompositions; without it every
    // recomposition would build new ones and restart the collection.
    val lang by remember { ConfigRepository(context.applicationContext).config.map { it.lang } }
        .collectAsState(initial = "en")
    val navController = rememberNavController()
    // Reading the entry as state recomposes the bar on every navigation; the route is null before
    // the graph has an entry, so no item is selected then.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    // Every route sits directly above the reading, so the back stack never grows past two.
    val open = { route: String ->
        navController.navigate(route) {
            // Everything above the reading is popped before the push, so going from settings to
            // about leaves reading and about only; single top stops a second copy when the route
            // is already on top.
            popUpTo(Destinations.READING)
            launchSingleTop = true
        }
    }
    // Pops instead of navigating, so no second reading entry is ever pushed; popBackStack returns
    // false and changes nothing if the reading is not on the stack.
    val backToReading = { navController.popBackStack(Destinations.READING, inclusive = false) }
    CompositionLocalProvider(LocalAppLanguage provides lang) {
        MaterialTheme {
            Scaffold(
                bottomBar = {
                    NavigationBar {
                        // Each triple holds the route, the label's string resource and the icon;
                        // the list's order is the order of the bar's items.
                        listOf(
                            Triple(Destinations.READING, R.string.nav_reading, Icons.Filled.Star),
                            Triple(Destinations.SETTINGS, R.string.nav_settings, Icons.Filled.Settings),
                            Triple(Destinations.ABOUT, R.string.nav_about, Icons.Filled.Info),
                        ).forEach { (route, label, icon) ->
                            NavigationBarItem(
                                selected = currentRoute == route,
                                onClick = { if (route == Destinations.READING) backToReading() else open(route) },
                                icon = { Icon(icon, contentDescription = null) },
                                label = { Text(appStringResource(label)) },
                            )
                        }
                    }
                },
            ) { padding ->
                NavHost(navController, startDestination = Destinations.READING, modifier = Modifier.padding(padding)) {
                    composable(Destinations.READING) {
                        // The reading's own link to settings goes through open, so it stacks
                        // exactly like the bar's settings item.
                        ReadingScreen(onNavigateToSettings = { open(Destinations.SETTINGS) })
                    }
                    // After a save the settings entry is popped rather than a reading pushed,
                    // which leaves the reading alone on the stack.
                    composable(Destinations.SETTINGS) { ConfigScreen(onSaved = { backToReading() }) }
                    composable(Destinations.ABOUT) { AboutScreen() }
                }
            }
        }
    }
}
