/*
 * Mirrors eleven stored settings into one UI state, writes user changes back through the settings
 * repository, and runs two network diagnostics whose text outcomes sit in separate flows. Setters
 * only persist values, and uiState changes once the repository flows emit again. The battery and
 * do-not-disturb flags are recomputed whenever any setting emits, not when the user returns from
 * the system screens that the open methods launch.
 */
package com.jalriro.app.ui.screen.settings

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalriro.app.data.api.source.GsinSource
import com.jalriro.app.data.repository.EarthquakeRepository
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.util.Constants
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val earthquakeRepository: EarthquakeRepository,
    private val okHttpClient: OkHttpClient,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Holds the defaults until combine first emits, which happens only after each of the eleven
     * flows has emitted at least once.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Null means no test has run yet, and "Testing..." means a request is in flight.
     */
    private val _networkTestResult = MutableStateFlow<String?>(null)
    val networkTestResult: StateFlow<String?> = _networkTestResult.asStateFlow()

    /**
     * Same convention as networkTestResult: null before any poll, then "Testing..." until the
     * outcome replaces it.
     */
    private val _manualPollResult = MutableStateFlow<String?>(null)
    val manualPollResult: StateFlow<String?> = _manualPollResult.asStateFlow()

    init {
        viewModelScope.launch {
            // With more than five flows, combine hands the latest values over as an Array<Any?> in
            // the order listed, so each index below must match its flow's position; adding or
            // reordering a flow means changing every index after it.
            combine(
                settingsRepository.minMagnitude,
                settingsRepository.alertRadius,
                settingsRepository.powerMode,
                settingsRepository.languageOverride,
                settingsRepository.gsinApiKey,
                settingsRepository.sourceUsgsGeoEnabled,
                settingsRepository.sourceUsgsFdsnEnabled,
                settingsRepository.sourceEmscEnabled,
                settingsRepository.sourceGsinEnabled,
                settingsRepository.sourceIpGpEnabled,
                settingsRepository.sourceUasdEnabled
            ) { args: Array<Any?> ->
                val defaults = SettingsUiState()
                // A null value falls back to a fresh default: if alertRadius emits null, args[1]
                // as Int? is null and defaults.alertRadius is used. A value of the wrong type
                // throws ClassCastException inside the collecting coroutine instead.
                SettingsUiState(
                    minMagnitude = args[0] as Double? ?: defaults.minMagnitude,
                    alertRadius = args[1] as Int? ?: defaults.alertRadius,
                    powerMode = args[2] as String? ?: defaults.powerMode,
                    language = args[3] as String? ?: defaults.language,
                    gsinApiKey = args[4] as String? ?: defaults.gsinApiKey,
                    sourceUsgsGeo = args[5] as Boolean? ?: defaults.sourceUsgsGeo,
                    sourceUsgsFdsn = args[6] as Boolean? ?: defaults.sourceUsgsFdsn,
                    sourceEmsc = args[7] as Boolean? ?: defaults.sourceEmsc,
                    sourceGsin = args[8] as Boolean? ?: defaults.sourceGsin,
                    sourceIpGp = args[9] as Boolean? ?: defaults.sourceIpGp,
                    sourceUasd = args[10] as Boolean? ?: defaults.sourceUasd,
                    canRequestBatteryOpt = canRequestBatteryOptimization(),
                    canRequestDnd = canRequestDndOverride()
                )
            }.collect { state ->
                _uiState.value = state
            }
        }
    }

    /**
     * Each setter launches a write and returns at once, so uiState still holds the old value until
     * the repository flow emits the new one.
     */
    fun setMinMagnitude(v: Double) {
        viewModelScope.launch { settingsRepository.setMinMagnitude(v) }
    }

    fun setAlertRadius(v: Int) {
        viewModelScope.launch { settingsRepository.setAlertRadius(v) }
    }

    fun setPowerMode(v: String) {
        viewModelScope.launch { settingsRepository.setPowerMode(v) }
    }

    fun setLanguage(v: String) {
        viewModelScope.launch { settingsRepository.setLanguageOverride(v) }
    }

    fun setGsinApiKey(v: String) {
        viewModelScope.launch {
            settingsRepository.setGsinApiKey(v)
            // The key is also placed on the shared GsinSource field, so that source sees it
            // without re-reading settings; this happens only after the persist call has returned.
            GsinSource.apiKey = v
        }
    }

    /**
     * The source toggles only persist a flag; nothing here starts a new fetch.
     */
    fun setSourceUsgsGeo(v: Boolean) {
        viewModelScope.launch { settingsRepository.setSourceUsgsGeo(v) }
    }

    fun setSourceUsgsFdsn(v: Boolean) {
        viewModelScope.launch { settingsRepository.setSourceUsgsFdsn(v) }
    }

    fun setSourceEmsc(v: Boolean) {
        viewModelScope.launch { settingsRepository.setSourceEmsc(v) }
    }

    fun setSourceGsin(v: Boolean) {
        viewModelScope.launch { settingsRepository.setSourceGsin(v) }
    }

    fun setSourceIpGp(v: Boolean) {
        viewModelScope.launch { settingsRepository.setSourceIpGp(v) }
    }

    fun setSourceUasd(v: Boolean) {
        viewModelScope.launch { settingsRepository.setSourceUasd(v) }
    }

    fun testNetwork() {
        viewModelScope.launch {
            // Set before the request so the UI shows progress while the call is pending.
            _networkTestResult.value = "Testing..."
            try {
                // This derives a client with its own 10 s connect and read timeouts from the
                // injected okHttpClient, so one hung request ends within a bounded time.
                val client = okHttpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build()
                // HEAD returns only the status line and headers, which is enough to judge
                // reachability without downloading the feed.
                val request = Request.Builder()
                    .url("https://earthquake.usgs.gov/earthquakes/feed/v1.0/summary/all_hour.geojson")
                    .head()
                    .build()
                // execute() blocks the calling thread, so it runs on the IO dispatcher, and the
                // state update below happens back in viewModelScope's context.
                val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
                // isSuccessful covers codes 200 to 299; a 404, for example, yields "✗ USGS error
                // (404)".
                _networkTestResult.value = if (response.isSuccessful) {
                    "✓ USGS reachable (${response.code})"
                } else {
                    "✗ USGS error (${response.code})"
                }
                // Closing the response releases its connection back to the client.
                response.close()
            } catch (e: Exception) {
                // Any failure, including a 10 s timeout, lands here and shows the exception
                // message, or the class name when the message is null.
                _networkTestResult.value = "✗ Network error: ${e.localizedMessage ?: e.javaClass.simpleName}"
            }
        }
    }

    fun manualPoll() {
        viewModelScope.launch {
            _manualPollResult.value = "Testing..."
            try {
                // The five checks run one after another on the IO dispatcher with the injected
                // client's own timeouts, so the total wait is the sum of the individual calls.
                val results = withContext(Dispatchers.IO) {
                    // Test each source endpoint; the third value selects HEAD instead of GET
                    val endpoints = listOf(
                        Triple("https://earthquake.usgs.gov/earthquakes/feed/v1.0/summary/all_hour.geojson", "USGS Geo", true),
                        Triple("https://earthquake.usgs.gov/fdsnws/event/1/query?format=geojson&minlatitude=14&maxlatitude=28&minlongitude=-90&maxlongitude=-59&minmagnitude=0&orderby=time&limit=10", "USGS FDSN", true),
                        Triple("https://www.seismicportal.eu/fdsnws/event/1/query?format=json&limit=1", "EMSC", false),
                        Triple("https://ws.ipgp.fr/fdsnws/event/1/query?format=csv&limit=1", "IPGP", true),
                        Triple("https://sismologico.uasd.edu.do/?page_id=14117", "UASD", false)
                    )
                    // Each Triple destructures into url, display name and the HEAD flag.
                    endpoints.map { (url, name, head) ->
                        val builder = Request.Builder().url(url)
                        // EMSC and UASD use GET, and the other three use HEAD.
                        val request = (if (head) builder.head() else builder.get()).build()
                        // The per-endpoint try means one failing endpoint only marks that entry
                        // false and does not stop the others.
                        try {
                            val response = okHttpClient.newCall(request).execute()
                            val ok = response.isSuccessful
                            response.close()
                            name to ok
                        } catch (e: Exception) {
                            name to false
                        }
                    }
                }
                // Also try actual fetch through repository
                val repoResult = withContext(Dispatchers.IO) {
                    // This runs after all endpoint checks; an exception here reaches the outer
                    // catch, and the endpoint results are then lost.
                    earthquakeRepository.fetchLatestEvents()
                }
                // The output looks like "✓USGS Geo | ✗EMSC | … | Repo:3", where the final number
                // is the count of events the repository returned.
                val details = results.joinToString(" | ") { (name, ok) ->
                    "${if (ok) "✓" else "✗"}${name}"
                } + " | Repo:${repoResult.size}"
                _manualPollResult.value = details
            } catch (e: Exception) {
                _manualPollResult.value = "✗ ${e.localizedMessage ?: e.javaClass.simpleName}"
            }
        }
    }

    fun openBatteryOptimizationSettings() {
        try {
            // This action takes a "package:" URI that names the app to exempt.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.parse("package:${context.packageName}")
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Any exception from the launch is swallowed, so the button silently does nothing when
            // the intent cannot be started.
            context.startActivity(intent)
        } catch (e: Exception) {}
    }

    fun openDndSettings() {
        try {
            // Opens the system list of apps with do-not-disturb access; no package is passed.
            val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {}
    }

    fun openNotificationChannelSettings() {
        try {
            // The two extras open the settings page of this app's earthquake alert channel.
            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                putExtra(Settings.EXTRA_CHANNEL_ID, Constants.EARTHQUAKE_ALERT_CHANNEL_ID)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {}
    }

    private fun canRequestBatteryOptimization(): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // True while the app is not yet exempt, so the UI can offer the exemption request.
        return !pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    private fun canRequestDndOverride(): Boolean {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // True while notification policy access has not been granted, so the UI can offer to open
        // the do-not-disturb settings.
        return !nm.isNotificationPolicyAccessGranted
    }
}
