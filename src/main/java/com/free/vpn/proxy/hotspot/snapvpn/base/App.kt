/*
 * Sets up process-wide services when the application starts and, in the main process only, watches
 * activity lifecycles to schedule a resume task after a long absence. onCreate works in a fixed
 * order: it builds the shared HTTP client and hands it to HttpConfig, gives Core the app, profile
 * file and pending-intent factory, runs storage migrations and the startup check, and creates
 * notification channels before it checks which process it is in. ActivityTracker shares
 * foregroundActivityCount, adPending, pendingSplashTask, mainHandler and skipNextCheck with App. A
 * pause arms a 10 second timer, and the first start after it fires posts a DelayedActivityTask.
 */
package com.free.vpn.proxy.hotspot.snapvpn.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.core.content.getSystemService
import com.facebook.ads.AudienceNetworkAds
import com.free.vpn.proxy.hotspot.snapvpn.ad.AdActivity
import com.free.vpn.proxy.hotspot.snapvpn.billing.BillingClientLifecycle
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.MainActivity
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ui.misc.ResumeSplashTask
import lib.app.main.module.vpn.core.api.DefaultHeaders
import app.http.api.Singleton
import lib.app.main.module.vpn.core.config.RemoteConfigHolder
import lib.common.base.app.BaseApplication
import lib.common.base.app.http.HttpManager
import lib.common.base.app.http.client.HeaderInterceptor
import lib.common.base.app.http.client.HttpClientHolder
import lib.common.base.app.http.config.HttpConfig
import lib.common.base.app.http.interceptor.AppInfoInterceptor

import lib.common.base.app.http.url.UrlManager
import lib.proxy.service.acl.RuleFiles
import app.core.Core
import lib.proxy.service.core.PendingIntentFactory
import lib.proxy.service.resources.R
import lib.proxy.service.utils.StartupCheck
import okhttp3.Interceptor
import java.io.File
import java.util.concurrent.TimeUnit

class App : BaseApplication() {

    companion object {
        /**
         * Set in onCreate from the running process name; it stays false in secondary processes and
         * when the process list is unavailable.
         */
        var isMainProcess: Boolean = false

        @JvmStatic
        fun getAppContext(): Context {
            return BaseApplication.baseInstance!!.applicationContext
        }

        @JvmStatic
        fun getInstance(): App {
            return BaseApplication.baseInstance!! as App
        }
    }


    fun getBillingClientLifecycle(): BillingClientLifecycle {
        return BillingClientLifecycle.getInstance(this)
    }

    fun getVersionName(): String {
        // Returns an empty string when the package info has no version name.
        return packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    }

    /**
     * Sent with every request by AppInfoInterceptor: the version name first, then the system.
     */
    fun getClientInfo(): String {
        return "${getVersionName()} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }

    /**
     * A null cause records nothing and prints nothing.
     */
    override fun reportError(cause: Throwable?) {
        cause?.let { // if cause is non-null => recordException, otherwise skip
            FirebaseCrashlytics.getInstance().recordException(it) // Firebase
        }

        cause?.printStackTrace()
    }

    override fun onCreate() {
        super.onCreate()
        (Singleton.lazyInstance.value as Singleton).init(this)

        // Double-checked creation, so that HttpManager is created only once even if two threads
        // race here.
        if (HttpManager.instance == null) {
            synchronized(HttpManager::class.java) {
                if (HttpManager.instance == null) {
                    HttpManager.instance = HttpManager()
                }
            }
        }

        HttpManager.context = this

        val httpConfig = HttpConfig.getInstance()
        // Registers the default base URL under the key the HTTP layer looks up.
        UrlManager.getInstance().urls["rx_default_url_key"] = "https://api.service.example/"

        val clientOptions = HttpClientHolder.Options(getAppContext())
        clientOptions.debug = false
        clientOptions.headers = DefaultHeaders
        clientOptions.interceptors = arrayOf<Interceptor>(
                AppInfoInterceptor(getAppContext().packageName, getInstance().getClientInfo()))
        if (HttpClientHolder.instance == null) {
            synchronized(HttpClientHolder::class.java) {
                if (HttpClientHolder.instance == null) {
                    HttpClientHolder.instance = HttpClientHolder()
                }
            }
        }
        // The response cache path is set only when external storage is available; otherwise
        // HttpClientHolder keeps whatever cache path it already has.
        val externalCacheDir = clientOptions.context.externalCacheDir
        if (externalCacheDir != null) {
            HttpClientHolder.cachePath = externalCacheDir.path + "/RxHttpCacheData"
        }
        // Interceptors run in the order they are added: default headers first, then
        // AppInfoInterceptor, then logging if enabled.
        if (clientOptions.headers != null) {
            HttpClientHolder.builder.addInterceptor(HeaderInterceptor(clientOptions))
        }
        val interceptors = clientOptions.interceptors
        if (interceptors != null) {
            for (interceptor in interceptors) {
                HttpClientHolder.builder.addInterceptor(interceptor)
            }
        }
        // Read, write and connect each time out after 10 seconds, and failed connections are
        // retried.
        HttpClientHolder.builder.readTimeout(10L, TimeUnit.SECONDS)
        HttpClientHolder.builder.writeTimeout(10L, TimeUnit.SECONDS)
        HttpClientHolder.builder.connectTimeout(10L, TimeUnit.SECONDS)
        HttpClientHolder.builder.retryOnConnectionFailure(true)
        if (clientOptions.debug) {
            HttpClientHolder.builder.addInterceptor(
                    LoggingInterceptor.Builder()
                            .setLevel(Level.BASIC)
                            .log(4)
                            .request("Request")
                            .response("Response")
                            .build()
            )
        }
        // The same client instance is stored in both HttpClientHolder and HttpConfig, so both HTTP
        // layers share its connection pool and interceptors.
        val client = HttpClientHolder.builder.build()
        HttpClientHolder.client = client
        httpConfig.okHttpClient = client

        Core.app = this
        // The profile file lives in no-backup storage and is created empty on first launch so that
        // Core.profileFile always points to an existing file.
        val proPath = File("${Core.app.noBackupFilesDir}/pro.path")
        if (!proPath.exists()) {
            proPath.createNewFile()
        }
        Core.profileFile = proPath
        Core.pendingIntentFactory = PendingIntentFactory(MainActivity::class)

        // Moves config.db into Core's context and copies custom-rules across. The old rules file
        // is deleted only after its text has been written to the new location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Core.getAppContext().moveDatabaseFrom(this, "config.db")
            val oldRules = RuleFiles.getFile("custom-rules", this)
            if (oldRules.canRead()) {
                RuleFiles.getFile("custom-rules").writeText(oldRules.readText())
                oldRules.delete()
            }
        }
        if (!StartupCheck.isDone()) {
            // Blocks the main thread until the startup check finishes, so everything after this
            // line sees it completed.
            runBlocking { StartupCheck.finish() }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = Core.app.getSystemService<NotificationManager>()!!
            // Creating channels that already exist is harmless, so this runs on every launch. The
            // VPN channel uses minimum importance on Android P and above, and low importance
            // before that.
            nm.createNotificationChannels(
                    listOf(
                            NotificationChannel("service-vpn",
                                    Core.app.getText(R.string.service_vpn),
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) NotificationManager.IMPORTANCE_MIN
                                    else NotificationManager.IMPORTANCE_LOW),
                            NotificationChannel("service-proxy",
                                    Core.app.getText(R.string.service_proxy),
                                    NotificationManager.IMPORTANCE_LOW),
                            NotificationChannel("service-transproxy",
                                    Core.app.getText(R.string.service_transproxy),
                                    NotificationManager.IMPORTANCE_LOW)
                    )
            )
            // Removes the service-nat channel so that it no longer appears in the system settings.
            nm.deleteNotificationChannel("service-nat")
        }

        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        // A null process list or an unmatched pid gives a null name. The process is then treated
        // as non-main and returns early.
        val currentProcessName = runningApps?.firstOrNull { it.pid == Process.myPid() }?.processName
        isMainProcess = currentProcessName == packageName
        // Lifecycle tracking and ad SDKs are only set up in the main process
        if (!isMainProcess) {
            return
        }

        // Must run before any activity starts; otherwise foregroundActivityCount would miss starts
        // and go negative when activities stop.
        registerActivityLifecycleCallbacks(ActivityTracker())
        // Forces the lazy instance to be created
        RemoteConfigHolder.instance
        MobileAds.initialize(this)
        AudienceNetworkAds.initialize(this)
    }

    inner class ActivityTracker : Application.ActivityLifecycleCallbacks {
        /**
         * True only after the app has stayed paused for a full 10 seconds. The flag is reset on
         * every pause and is not cleared when an activity starts.
         */
        var backgroundTimeout = false

        /**
         * Holds the current 10 second timer coroutine so that a later pause or a quick return can
         * cancel it.
         */
        var pendingJob: Job? = null

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            val message = "onActivityCreated $activity"
        }

        override fun onActivityDestroyed(activity: Activity) {
            val message = "onActivityDestroyed $activity"
        }

        override fun onActivityPaused(activity: Activity) {
            val message = "onActivityPaused $activity"
            // Every pause restarts the timer, including pauses caused by moving between
            // activities.
            pendingJob?.cancel()
            backgroundTimeout = false
            // Set once the app has stayed paused for 10 seconds
            pendingJob = GlobalScope.launch {
                delay(10000L)
                backgroundTimeout = true
            }
        }

        override fun onActivityResumed(activity: Activity) {
            val message = "onActivityResumed $activity"
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {
            val message = "onActivityStarted $activity nForegroundActivity: $foregroundActivityCount"
            // A count of zero means no activity was started, so the app is coming back to the
            // foreground.
            if (foregroundActivityCount == 0) {
                adPending = false
                // Example: pause at 0 s and return at 5 s, so the timer is cancelled and nothing
                // is scheduled. Return at 12 s and the branches below are checked.
                if (!backgroundTimeout) {
                    pendingJob?.cancel()
                } else if (skipNextCheck) {
                    // Consumes one suppression request, so only this return skips the task.
                    skipNextCheck = false
                } else if (activity !is SplashActivity
                        && activity !is com.facebook.ads.AudienceNetworkActivity
                        && activity !is AdActivity
                        && activity !is com.google.android.gms.ads.AdActivity) {
                    // Clears any earlier posted task so that at most one DelayedActivityTask is
                    // pending.
                    mainHandler.removeCallbacksAndMessages(null)
                    pendingSplashTask = DelayedActivityTask(activity).also {
                        mainHandler.postDelayed(it, 25L)
                    }
                    adPending = true
                }
            }
            ++foregroundActivityCount
            // If an ad activity starts while a task is pending, the task is marked cancelled
            // instead of removed, so the posted runnable still runs with the flag set.
            if (adPending && (activity is com.facebook.ads.AudienceNetworkActivity
                            || activity is com.google.android.gms.ads.AdActivity)) {
                adPending = false
                pendingSplashTask?.cancelled = true
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Decrements before building the message, so the logged count excludes the stopped
            // activity.
            val remainingForegroundActivities = --foregroundActivityCount
            val message = "onActivityStopped $activity nForegroundActivity: $remainingForegroundActivities"
        }

    }

    /**
     * Set while a posted resume task is waiting, and cleared when the app returns or an ad
     * activity takes the foreground.
     */
    var adPending = false
    var pendingSplashTask: ResumeSplashTask? = null
    /**
     * Number of started but not yet stopped activities.
     */
    var foregroundActivityCount = 0
    var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read and reset in onActivityStarted, so one true value suppresses exactly one scheduled
     * task.
     */
    var skipNextCheck = false
}
