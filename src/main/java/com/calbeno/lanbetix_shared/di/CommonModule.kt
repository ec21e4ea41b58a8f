/*
 * Registers the shared services with Koin, binding each interface to one implementation whose
 * constructor arguments are resolved by type through get. Every binding is a single, so each type
 * is built once, on first request, and that same instance goes to all dependents, such as one
 * UserSession for both AuthManager and WorkgroupListManager. Declaration order does not matter,
 * because get looks definitions up when an instance is created, not when the module is built.
 */
package com.calbeno.lanbetix_shared.di

import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import com.calbeno.lanbetix_shared.auth.domain.AuthManagerImp
import com.calbeno.lanbetix_shared.auth.domain.LoginService
import com.calbeno.lanbetix_shared.auth.domain.LoginServiceImpl
import com.calbeno.lanbetix_shared.auth.domain.LoginSession
import com.calbeno.lanbetix_shared.auth.domain.LoginSessionImp
import com.calbeno.lanbetix_shared.auth.domain.UserSession
import com.calbeno.lanbetix_shared.auth.domain.UserSessionImp
import com.calbeno.lanbetix_shared.maintabs.domain.MainTabsManager
import com.calbeno.lanbetix_shared.maintabs.domain.MainTabsManagerImp
import com.calbeno.lanbetix_shared.maintabs.services.FeatureAccessService
import com.calbeno.lanbetix_shared.maintabs.services.FeatureAccessServiceImp
import com.calbeno.lanbetix_shared.network.RestApiService
import com.calbeno.lanbetix_shared.network.oauth.PeOAuthTokenService
import com.calbeno.lanbetix_shared.network.oauth.PeOAuthTokenServiceImp
import com.calbeno.lanbetix_shared.services.Analytics
import com.calbeno.lanbetix_shared.services.AnalyticsImpl
import com.calbeno.lanbetix_shared.services.CookieJar
import com.calbeno.lanbetix_shared.services.CookieJarImpl
import com.calbeno.lanbetix_shared.services.MessageHub
import com.calbeno.lanbetix_shared.services.MessageHubImpl
import com.calbeno.lanbetix_shared.services.PreferencesService
import com.calbeno.lanbetix_shared.services.PreferencesServiceImpl
import com.calbeno.lanbetix_shared.services.RuntimeConfigurator
import com.calbeno.lanbetix_shared.services.SecureStorage
import com.calbeno.lanbetix_shared.services.SetUserProperty
import com.calbeno.lanbetix_shared.services.SetUserPropertyImpl
import com.calbeno.lanbetix_shared.workgroup.domain.WorkgroupListManager
import com.calbeno.lanbetix_shared.workgroup.domain.WorkgroupListManagerImpl
import com.calbeno.lanbetix_shared.workgroup.services.UserRepository
import com.calbeno.lanbetix_shared.workgroup.services.UserRepositoryImpl
import com.calbeno.lanbetix_shared.workgroup.services.UserService
import com.calbeno.lanbetix_shared.workgroup.services.UserServiceImpl
import org.koin.dsl.module

/**
 * RuntimeConfigurator, RestApiService and SecureStorage are requested below but not defined in
 * this module, so resolving any binding that needs them throws unless another loaded Koin module
 * supplies them.
 */
val commonModule = module {
    single<MessageHub> { MessageHubImpl() }
    
    // Resolving AuthManager first builds LoginService, which in turn builds CookieJar. A failure
    // in any of these constructors therefore surfaces when AuthManager is first requested.
    single<AuthManager> {
        AuthManagerImp(
            get<LoginService>(),
            get<SecureStorage>(),
            get<UserSession>(),
            get<UserRepository>(),
            get<MessageHub>(),
            get<PeOAuthTokenService>()
        )
    }
    
    single<LoginService> { 
        LoginServiceImpl(
            get<RuntimeConfigurator>(),
            get<RestApiService>(),
            get<CookieJar>(),
            get<SecureStorage>()
        ) 
    }
    
    single<PeOAuthTokenService> { 
        PeOAuthTokenServiceImp() 
    }
    
    // PreferencesService is declared further down. That works because get runs only when
    // UserSession is first built.
    single<UserSession> {
        UserSessionImp(
            get<RuntimeConfigurator>(),
            get<PreferencesService>()
        )
    }
    
    single<LoginSession> { LoginSessionImp() }
    
    single<UserService> {
        UserServiceImpl(
            get<RuntimeConfigurator>(),
            get<RestApiService>()
        )
    }
    
    // UserRepository receives the single UserService above, so code that asks for UserService
    // directly gets the same object the repository uses.
    single<UserRepository> { 
        UserRepositoryImpl(
            get<UserService>(),
            get<SecureStorage>()
        ) 
    }
    
    // Main Tabs services
    single<FeatureAccessService> {
        // This one FeatureAccessService instance is shared by WorkgroupListManager and
        // MainTabsManager, so any state it holds is seen by both.
        FeatureAccessServiceImp()
    }
    
    // Workgroup services
    single<WorkgroupListManager> {
        // Creating this manager also builds UserRepository, and through it UserService, if they
        // were not built yet.
        WorkgroupListManagerImpl(
            get<UserRepository>(),
            get<FeatureAccessService>(),
            get<UserSession>()
        )
    }
    
    // Main Tabs Managers
    single<MainTabsManager> { MainTabsManagerImp(get<FeatureAccessService>()) }
    
    // Preferences service
    single<PreferencesService> { PreferencesServiceImpl() }
    
    // Analytics service
    single<Analytics> { AnalyticsImpl() }

    // user property service
    single<SetUserProperty> { SetUserPropertyImpl() }

    // Cookie Jar
    single<CookieJar> { CookieJarImpl(get<SecureStorage>()) }
}
