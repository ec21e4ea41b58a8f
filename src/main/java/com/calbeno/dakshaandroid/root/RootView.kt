/*
 * Picks the top-level screen from the root state exposed by RootNativeViewModel, and picks again
 * each time that state flow emits. Until the state reports loaded, a centered logo is shown. After
 * that, the logged-in flag switches between the main and auth navigation.
 */
package com.calbeno.dakshaandroid.root

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.calbeno.dakshaandroid.R

@Composable
fun RootView(model: RootNativeViewModel = viewModel()) {
    // Delegating to collectAsState makes each new state recompose this function, so the branch
    // below is re-evaluated on every emission.
    val state by model.state.collectAsState()
    val isLoggedIn = state.loggedIn
    when {
        // The loaded check comes first, so loggedIn is ignored until loading finishes.
        !state.loaded -> LoadingView()
        isLoggedIn -> MainNavigation()
        else -> AuthNavigation()
    }
}

@Composable
fun LoadingView() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer and the one below have equal weight, so they split the free height evenly
        // and center the logo vertically even though the arrangement is Top.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.ic_calbeno_logo),
            contentDescription = stringResource(id = R.string.calbeno_logo_content_description)
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Preview(showBackground = true)
@Composable
fun RootViewPreview() {
    rememberNavController()
    MaterialTheme {
        RootView()
    }
}
