/*
 * Tests the launch screen, MainActivity, against the shared backend: the app's defaults, how each
 * switch answer is stored and whether the splash ad shows, every permission answer, a launch that
 * only brought the task forward, the home key receiver's lifetime and the first-start consent
 * dialog. setUp writes an answer with the save tips and banner switches on and the others off, and
 * grants storage; launch sets the first-login flag before building the activity, so each test
 * decides whether consent appears.
 */
package com.belrevia.avater

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import avatar.cute.avatar.animefactory.AnimeFactory
import avatar.cute.avatar.animefactory.Backend
import avatar.cute.avatar.animefactory.WithBackend
import avatar.cute.avatar.animefactory.activity.ShowTxtActivity
import avatar.cute.avatar.animefactory.common.Common
import avatar.cute.avatar.animefactory.fragment.PrivacypolicyDialogFragment
import avatar.cute.avatar.animefactory.myApplication
import avatar.cute.avatar.animefactory.waitFor
import co.uk.prinonix.avatar2016face.LocalShared
import com.anime.maker.R
import com.software.network.ApiSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : WithBackend() {
    private val app = RuntimeEnvironment.getApplication()
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    @Before
    fun setUp() {
        // Keys are the package name plus a switch name, 1 meaning on; haoping, banner, jili and
        // qidongye map to the hp, banner, praise ad and splash ad switches.
        Backend.settings.writeText("com.anime.maker.haoping=1\ncom.anime.maker.banner=1\ncom.anime.maker.jili=0\ncom.anime.maker.qidongye=0\n")
        shadowOf(app).grantPermissions(*permissions)
    }

    private fun launch(firstLogin: Boolean = false): ActivityController<MainActivity> {
        // Set before setup, because the activity reads it while starting to decide on consent.
        LocalShared.setFirstLogin(firstLogin)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun MainActivity.opened(flag: Int) {
        // nextStartedActivity consumes the intent, so each call checks the next started screen.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(ShowTxtActivity::class.java.name, intent.component?.className)
        assertEquals(flag, intent.getIntExtra(Common.KEY_TYPE, -1))
    }

    /**
     * peek leaves the intent in place, so a test can look more than once.
     */
    private fun MainActivity.started() = shadowOf(this).peekNextStartedActivity()?.component?.className

    @Test
    fun appStartsWithItsDefaultsAndShowsTheLaunchScreen() {
        // The manifest's application class runs here, and its startup has already taken the
        // server's URL from the system property and built the service.
        assertTrue(app is myApplication)
        assertEquals(Backend.server.url, ApiSource.baseUrl)
        assertNotNull(ApiSource.callAdapterInstance)
        // Fresh preferences give first login true and every switch off.
        assertTrue(LocalShared.getFirstLogin())
        assertFalse(LocalShared.getHpSwitch() || LocalShared.getBannerAdSwitch() || LocalShared.getPraiseAdSwitch() || LocalShared.getSplashAdSwitch())
        // Even with storage denied, the launch screen lays out its splash container.
        shadowOf(app).denyPermissions(*permissions)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<FrameLayout>(R.id.splash_container))
    }

    @Test
    fun switchesOffStoreThemAndGoStraightOn() {
        // Not a first login, so no consent dialog; the activity waits for the switch answer.
        val activity = launch().get()
        waitFor { activity.started() != null }
        // The answers were stored: haoping and banner on, jili and qidongye off.
        assertTrue(LocalShared.getHpSwitch() && LocalShared.getBannerAdSwitch())
        assertFalse(LocalShared.getPraiseAdSwitch() || LocalShared.getSplashAdSwitch())
        // With the splash switch off, it goes straight to the editor and finishes itself.
        assertEquals(AnimeFactory::class.java.name, activity.started())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun splashSwitchOnOrNoDataShowsTheSplashAdUntilItEnds() {
        // Once with the splash switch on and once with no entry for this package; both must show
        // the splash ad.
        for (settings in listOf("com.anime.maker.qidongye=1\n", "other.package.qidongye=0\n")) {
            Backend.settings.writeText(settings)
            val activity = launch().get()
            val container = activity.findViewById<FrameLayout>(R.id.splash_container)
            waitFor { container.childCount > 0 }
            // Nothing starts while the ad runs.
            assertNull(activity.started())
            // Three seconds of looper time let the splash ad end, which starts the editor.
            shadowOf(activity.mainLooper).idleFor(3, TimeUnit.SECONDS)
            assertEquals(AnimeFactory::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
        // The last answer had no entry for this package, yet the stored splash switch is on.
        assertTrue(LocalShared.getSplashAdSwitch())
    }

    @Test
    fun everyPermissionBranchReachesTheMainScreen() {
        // Denied storage makes the activity request it with REQUEST_JMPACT.
        shadowOf(app).denyPermissions(*permissions)
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        // rationale: the request goes on to the system's question
        for (permission in permissions) shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        val activity = launch().get()
        waitFor { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(REQUEST_JMPACT, shadowOf(activity).lastRequestedPermission.requestCode)
        // denied while a rationale may still be shown, then never ask again, then granted
        for ((rationale, grants) in listOf(true to denied, false to denied, true to IntArray(2))) {
            for (permission in permissions) shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permission, rationale)
            activity.onRequestPermissionsResult(REQUEST_JMPACT, permissions, grants)
            assertEquals(AnimeFactory::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun aLaunchThatOnlyBroughtTheTaskToFrontFinishes() {
        // Only create runs; with FLAG_ACTIVITY_BROUGHT_TO_FRONT the activity finishes before it
        // sets any layout.
        val intent = Intent(app, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).create().get()
        assertTrue(activity.isFinishing)
        assertNull(activity.findViewById(R.id.splash_container))
    }

    @Test
    fun homeKeyReceiverIsThereOnlyWhileTheScreenIsInFront() {
        val home = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        val controller = launch()
        // The receiver is registered while the screen is resumed.
        assertTrue(shadowOf(app).getReceiversForIntent(home).any { it is MainActivity.HomeKeyReceiver })
        // other reasons are ignored
        app.sendBroadcast(Intent(home).putExtra("reason", "recentapps"))
        shadowOf(app.mainLooper).idle()
        // Pausing unregisters it.
        controller.pause()
        assertFalse(shadowOf(app).getReceiversForIntent(home).any { it is MainActivity.HomeKeyReceiver })
    }

    @Test
    fun firstStartAsksForConsent() {
        val activity = launch(firstLogin = true).get()
        // Consent shows as a dialog fragment tagged privacy.
        waitFor { activity.supportFragmentManager.findFragmentByTag("privacy") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("privacy") as PrivacypolicyDialogFragment
        val content = dialog.requireView().findViewById<TextView>(R.id.content)
        // the agreement span opens the agreement, a tap on the text the privacy text
        (content.text as android.text.Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)[0].onClick(content)
        activity.opened(Common.FLAG_AGREEMENT)
        content.performClick()
        activity.opened(Common.FLAG_PRIVACY)
        // Confirming clears the first-login flag and starts the editor.
        dialog.requireView().findViewById<TextView>(R.id.confirmBtn).performClick()
        shadowOf(activity.mainLooper).idle()
        assertFalse(LocalShared.getFirstLogin())
        assertEquals(AnimeFactory::class.java.name, activity.started())
    }

    @Test
    fun refusedConsentClosesTheApp() {
        val activity = launch(firstLogin = true).get()
        waitFor { activity.supportFragmentManager.findFragmentByTag("privacy") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("privacy") as PrivacypolicyDialogFragment
        // Cancel finishes the activity, keeps first login set so consent comes back next start,
        // and starts nothing.
        dialog.requireView().findViewById<TextView>(R.id.cancelBtn).performClick()
        shadowOf(activity.mainLooper).idle()
        assertTrue(activity.isFinishing)
        assertTrue(LocalShared.getFirstLogin())
        assertNull(activity.started())
    }
}
