/*
 * Exercises the entry points a hosting legacy module calls: provider registration and
 * SecureStorage access, Koin startup from an AndroidApplicationComponent, the glue view-model
 * factory and its cleared callback, the analytics wrapper, the activity indicator's runtime
 * registration, and the shared greeting. Several tests reset global state themselves, such as the
 * Koin context or GlueNative's factory function.
 */
package com.calbeno.dakshaandroid

import Lanbetix.LegacyUI.Droid.CustomViews.GlobalUI.AndroidActivityIndicator
import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calbeno.dakshaandroid.wrappers.setup
import com.calbeno.dakshaandroid.wrappers.startSession
import com.calbeno.dakshaandroid.wrappers.track
import com.calbeno.lanbetix_shared.Greeting
import com.calbeno.lanbetix_shared.auth.domain.LoginService
import com.calbeno.lanbetix_shared.di.AndroidApplicationComponent
import com.calbeno.lanbetix_shared.di.initKoin
import com.calbeno.lanbetix_shared.services.CookieJar
import com.calbeno.lanbetix_shared.services.SecureStorage
import io.renrerel.gluetools.GlueNative
import io.renrerel.gluetools.GlueViewModel
import io.renrerel.gluetools.glueViewModel
import legacymodule.LegacyModuleStandIn
import mono.android.Runtime
import mono.android.TypeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import sdk.pendo.io.Pendo

/**
 * Has no constructor arguments, so the default NewInstanceFactory can build it.
 */
class PlainViewModel : GlueViewModel()

/**
 * Needs a SavedStateHandle, so only a factory that passes one in can build it.
 */
class ArgumentsViewModel(val handle: SavedStateHandle) : GlueViewModel()

/** The calls that the hosting legacy module makes, made as it makes them. */
@RunWith(AndroidJUnit4::class)
class HostCallsTest {
    /**
     * Order 0 makes StandIns the outer rule, so its setup runs before the compose rule's and its
     * teardown runs after it.
     */
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun setUpCallsRegisterTheProviderAndHandOutTheAppsSecureStorage() {
        // The provider is held in a top-level var, so a later registration in another test
        // replaces this one.
        val provider = LegacyModuleStandIn()
        registerLegacyViewProvider(provider)
        assertSame(provider, legacyViewProvider)

        // The write goes through the SecureStorageImpl cast and the read through the Koin
        // SecureStorage binding, so the equality shows they are one store.
        secureStorageImplementation().set("fromHost", "value")
        assertEquals("value", GlobalContext.get().get<SecureStorage>().get("fromHost"))
    }

    @Test
    fun initKoinStartsTheSharedGraphWithTheComponentsSecureStorage() {
        // Stops the graph the rules started, so initKoin begins with no running Koin context.
        stopKoin()
        val storage = secureStorageOf(context)
        initKoin(AndroidApplicationComponent(storage, context))
        // assertSame, not assertEquals, shows the component's own instance is bound rather than an
        // equal copy.
        assertSame(storage, GlobalContext.get().get<SecureStorage>())
        // The services that need the Android context resolve too.
        GlobalContext.get().get<LoginService>()
        // The round trip keys cookies by URL and user, and returns the same map for the same pair.
        GlobalContext.get().get<CookieJar>().set("https://host", "ada", mapOf("session" to "1"))
        assertEquals(mapOf("session" to "1"), GlobalContext.get().get<CookieJar>().get("https://host", "ada"))
    }

    @Test
    fun glueViewModelUsesTheRegisteredFunctionWithTheNavigationArguments() {
        val asked = mutableListOf<Class<*>>()
        // The function gets the requested class and the navigation entry's SavedStateHandle. It
        // records each class and builds ArgumentsViewModel whatever class is asked for.
        GlueNative.registerGlueViewModelFactoryFunction { javaClass, handle ->
            asked.add(javaClass)
            ArgumentsViewModel(handle)
        }
        try {
            compose.setContent {
                val navController = rememberNavController()
                NavHost(navController, startDestination = "case/{caseId}") {
                    composable("case/{caseId}") {
                        Text("case ${glueViewModel<ArgumentsViewModel>().handle.get<String>("caseId")}")
                    }
                }
                // Navigating to case/42 fills the caseId argument, which the handle exposes as the
                // String "42".
                navController.navigate("case/42")
            }
            compose.onNodeWithText("case 42").assertExists()
            assertEquals(ArgumentsViewModel::class.java, asked.last())
        } finally {
            // Reset in finally, so later tests fall back to the default factory even if an
            // assertion here fails.
            GlueNative.glueViewModelFactoryFunction = null
        }
    }

    @Test
    fun glueViewModelFallsBackToTheDefaultFactoryAndReportsClearing() {
        // No factory function is registered here, so glueViewModel builds PlainViewModel through
        // the default path.
        compose.setContent { Text(glueViewModel<PlainViewModel>().javaClass.simpleName) }
        compose.onNodeWithText("PlainViewModel").assertExists()

        val cleared = mutableListOf<GlueViewModel>()
        GlueNative.glueViewModelOnClearedCallback = { cleared.add(it) }
        val store = ViewModelStore()
        val model = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[PlainViewModel::class.java]
        // Clearing the store calls onCleared, which must pass the model to the callback exactly
        // once.
        store.clear()
        assertEquals(listOf<GlueViewModel>(model), cleared)
    }

    @Test
    fun pendoWrapperReachesTheAnalyticsSdk() {
        setup(context, "app-key")
        startSession("visitor", "account", mapOf("role" to "agent"), mapOf("plan" to "team"))
        track("case_opened", mapOf("caseId" to 42))
        assertEquals("app-key", Pendo.appKey)
        assertEquals(listOf("visitor", "account"), listOf(Pendo.visitorId, Pendo.accountId))
        assertEquals(mapOf("role" to "agent"), Pendo.visitorData)
        // The latest tracked event is compared as a name and properties pair.
        assertEquals("case_opened" to mapOf("caseId" to 42), Pendo.trackedEvents.last())
    }

    @Test
    fun activityIndicatorRegistersActivatesOnlyItsOwnClassAndKeepsReferences() {
        val indicator = AndroidActivityIndicator(context)
        // The anonymous subclass must not add a registration or activation, which the single()
        // calls below check.
        object : AndroidActivityIndicator(context) {}
        assertEquals(AndroidActivityIndicator::class.java, Runtime.registrations.single()[1])
        // An activation record holds the constructor signature at index 1 and the new instance at
        // index 2.
        val activation = TypeManager.activations.single()
        assertSame(indicator, activation[2])
        assertEquals("Android.Content.Context, Mono.Android", activation[1])

        // refList is private, so reflection reads it to check that references are added and
        // cleared.
        val references = AndroidActivityIndicator::class.java.getDeclaredField("refList").apply { isAccessible = true }
        indicator.monodroidAddReference("peer")
        assertEquals(listOf("peer"), references.get(indicator))
        indicator.monodroidClearReferences()
        assertEquals(emptyList<Any>(), references.get(indicator))
    }

    @Test
    fun greetingNamesThePlatform() {
        // The expected text names the platform with API level 35.
        assertEquals("Hello, Android 35!", Greeting().greet())
    }
}

private fun secureStorageOf(context: Context): SecureStorage =
    com.calbeno.dakshaandroid.services.SecureStorageImpl(context, "HostStorage")
