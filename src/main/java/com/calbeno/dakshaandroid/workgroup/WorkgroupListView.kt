/*
 * Composable screen for picking a workgroup, driven entirely by the state flow of
 * WorkgroupListNativeViewModel. WorkgroupListView reads isLoading, showFilter and viewError and
 * picks one of three Scaffold layouts, all sharing TopBar, which swaps its title between a fixed
 * heading and the FilterBox text field and toggles search through the model. Each keystroke goes
 * to onSearchCriteriaChange and the list re-reads workgroupNameAndIds from state, so any narrowing
 * of the list happens inside the model. Tapping a row reports the pair to the model and then
 * navigates to the main tabs route, while the error layout retries by calling getWorkgroups.
 */
package com.calbeno.dakshaandroid.workgroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.calbeno.lanbetix_shared.helpers.ViewError
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.root.MainRoute
import com.calbeno.dakshaandroid.ui.theme.blue
import com.calbeno.dakshaandroid.ui.theme.midGrey200
import com.calbeno.dakshaandroid.ui.theme.midGrey300
import com.calbeno.dakshaandroid.utils.ErrorView

/**
 * This view presents the list of workgroups with an optional filter on the contained names
 */
@Composable
fun WorkgroupListView(
    navHostController: NavHostController,
    model: WorkgroupListNativeViewModel = viewModel()
    ){

    // collectAsState subscribes to the model's state, so every new emission recomposes this
    // function and the branch below is chosen again.
    val state = model.state.collectAsState()
    val isLoading = state.value.isLoading
    val showFilter = state.value.showFilter
    val viewError = state.value.viewError

    // The checks are ordered: loading wins over everything, then filter mode wins over an error.
    // For example, isLoading false, showFilter true and a non-None viewError shows the filterable
    // list, not the error.
    if (isLoading){
        // showFilter is passed through so the top bar keeps its search field while a load is
        // running.
        LoadingIndicator(navHostController, model, showFilter)
    }else if (showFilter) {
        WorkgroupsSelector(navHostController, model, true)
    }else if (viewError != ViewError.None){
        ErrorView(navHostController, model, viewError)
    }else
        WorkgroupsSelector(navHostController, model, false)
}

/**
 * Inside, ErrorView() with no arguments resolves to the imported utils ErrorView class rather than
 * to this function, because this function's navHostController and viewError have no defaults.
 */
@Composable
fun ErrorView(navHostController: NavHostController, model: WorkgroupListNativeViewModel = viewModel(), viewError: ViewError){
    // The top bar is always built without the filter here, and the error's click handler asks the
    // model to fetch the workgroups again.
    Scaffold(
        containerColor = Color.White,
        topBar = { TopBar(navHostController, model, false) },
        content = {
            ErrorView().ShowError(error = viewError, paddingValues = it, onClick = {
                model.getWorkgroups()
            })
        }
    )
}

@Composable
fun WorkgroupsSelector(navHostController: NavHostController, model: WorkgroupListNativeViewModel = viewModel(), showFilter: Boolean){

    // The content lambda's padding values are applied to the Column so the list starts below the
    // top bar.
    Scaffold(
        containerColor = Color.White,
        topBar = { TopBar(navHostController, model, showFilter) },
        content = {
            Column (
                modifier = Modifier.padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WorkgroupList(navHostController = navHostController, vm = model)
            }
        }
    )
}


@Composable
fun LoadingIndicator(navHostController: NavHostController, model: WorkgroupListNativeViewModel = viewModel(), showFilter: Boolean){

    // Same scaffold and top bar as the list layout, with only a progress spinner as content.
    Scaffold(
        containerColor = Color.White,
        topBar = { TopBar(navHostController, model, showFilter) },
        content = {
            Column (
                modifier = Modifier.padding(it),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                CircularProgressIndicator()
            }
        }
    )
}


/**
 * showFilter alone decides both the title (search field or fixed heading) and the action icon,
 * while the back arrow always calls navigateUp.
 */
@Composable
fun TopBar(navHostController: NavHostController, vm: WorkgroupListNativeViewModel, showFilter: Boolean){

    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = blue, titleContentColor = Color.White,
    )

    TopAppBar(
        title = {
            if (showFilter) {
                FilterBox(vm)
            } else {
                Text(
                    "Select Workgroup",
                    fontSize = 20.sp,
                )
            }
        },
        navigationIcon = {
            IconButton(onClick = {navHostController.navigateUp()}) {
                Icon(Icons.Filled.ArrowBack, null)
            }
        },
        actions = {

            val imageVector : ImageVector = if (showFilter){
                Icons.Filled.Close
            }else{
                Icons.Filled.Search
            }

            val contentDescription : String = if (showFilter){
                "Clear"
            }else{
                "Search"
            }

            IconButton(onClick = { vm.toggleSearch() }) {
                // One button both opens and closes search through toggleSearch, and its icon and
                // description follow showFilter: Close and "Clear" while filtering, Search and
                // "Search" otherwise.
                Icon(imageVector, contentDescription)
            }
        },
        colors = colors
    )
}

@Composable
fun FilterBox(vm: WorkgroupListNativeViewModel) {

    val contentDescription = stringResource(R.string.workgroup_filter_input_content_description)
    // remember keeps a single FocusRequester across recompositions, and LaunchedEffect(Unit) runs
    // once when FilterBox enters composition, so the field takes focus each time the filter opens.
    val focusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // The content description comes from a string resource and is set on this node only, since
    // mergeDescendants is false.
    val modifier = Modifier
        .semantics(mergeDescendants = false) {
            this.contentDescription = contentDescription
        }
        .background(Color.Transparent)
        .fillMaxWidth()
        .focusRequester(focusRequester)

    // Both selection colours, the handle and the highlight, are transparent, so selected text
    // shows no visible handles or background.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = midGrey200,
        unfocusedTextColor = midGrey200,
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        cursorColor = midGrey300,
        selectionColors = TextSelectionColors(Color.Transparent, Color.Transparent),
        focusedIndicatorColor = blue,
        unfocusedIndicatorColor = blue
    )

    // The field is controlled: it displays only searchCriteria from the model's state, so a typed
    // change appears only once the model writes it back into state.
    TextField(
        value = vm.state.collectAsState().value.searchCriteria,
        onValueChange = { vm.onSearchCriteriaChange(it) },
        modifier = modifier,
        placeholder = {
            Text(
                modifier = Modifier,
                text = "Enter Workgroup",
                color = midGrey300
            )
        },
        maxLines = 1,
        colors = colors
    )
}

@Composable
fun WorkgroupList(navHostController: NavHostController, vm: WorkgroupListNativeViewModel){

    // The list shows exactly what the model holds at this moment, and the filter text is never
    // applied here.
    val workgroupNameAndIds = vm.state.collectAsState().value.workgroupNameAndIds

    LazyColumn(
        modifier = Modifier
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        items(workgroupNameAndIds) { workgroupNameAndId ->

            Row(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth()
                    .clickable {
                        // The whole 48 dp row is clickable, padding included, because clickable
                        // comes before padding in the chain. The selection is handed to the model
                        // before navigation is requested.
                        vm.onWorkgroupSelected(workgroupNameAndId)
                        navHostController.navigate(MainRoute.MainTabs.route)
                    }
                    .padding(all = 10.dp)
                    ,
            ) {

                // Only the pair's first element is shown, while the whole pair goes to
                // onWorkgroupSelected.
                Text(
                    text = workgroupNameAndId.first,
                    fontSize = 16.sp
                )
            }

            // A 1 dp divider inset 10 dp on each side follows every row, the last one included.
            Divider(
                color = midGrey200,
                thickness = 1.dp,
                modifier = Modifier
                    .padding(PaddingValues(start = 10.dp, end = 10.dp))
            )
        }
    }
}
