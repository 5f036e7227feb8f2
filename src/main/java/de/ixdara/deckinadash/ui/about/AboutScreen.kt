/*
 * Shows the about text as one scrollable block in the app's chosen language, resolved through
 * appStringResource.
 */
package de.ixdara.deckinadash.ui.about

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.ixdara.deckinadash.R
import de.ixdara.deckinadash.ui.appStringResource

@Composable
fun AboutScreen(modifier: Modifier = Modifier) {
    // Padding comes after verticalScroll, so the 16 dp inset lies inside the scrolled content and
    // moves with the text.
    Text(
        text = appStringResource(R.string.about_body),
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    )
}
