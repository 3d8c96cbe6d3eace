/*
 * Shots are drawn with native graphics at a fixed phone-sized screen, so each PNG holds real
 * pixels at a stable size, and file names are numbered in the order taken. The class-level hook
 * runs before any activity exists, so the app's first read of the base URL already sees the
 * server. The flow waits for either the splash ad or the consent dialog, lets three seconds of
 * looper time pass for the splash, accepts consent and then builds whatever activity the launcher
 * started next.
 */
package avatar.cute.avatar.animefactory

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.anime.maker.R
import com.software.network.ApiSource
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command, not a test: `mvn -q test -Dtest=AppTour`. It starts the backend
 * stand-in, then the app from its manifest under Robolectric as a first start runs (storage
 * permission granted, consent agreed to) up to the main screen, and writes a PNG of each screen it
 * shows into target/tour.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppTour {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Set as a system property rather than assigned, since ApiSource's setter lets the
            // property override any URL the app assigns.
            System.setProperty(ApiSource.BASE_URL_PROPERTY, BackendStandIn().url)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Counts shots so that file names carry their order.
     */
    private var shots = 0

    private fun shoot(screen: String, view: View) {
        // Draws the view into a fresh ARGB bitmap of its laid-out size, which the fixed qualifiers
        // decide.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // substringBefore keeps only the first word, so the consent shot, named with a
        // parenthesised suffix, is saved as 2- and the launcher's class name.
        val file = File("target/tour/${++shots}-${screen.substringBefore(' ')}.png").absoluteFile
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("$screen: $file")
    }

    /**
     * Builds whichever activity class the intent names, by reflection, so the tour follows the
     * app's own navigation rather than naming screens.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: android.content.Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get() as FragmentActivity

    @Test
    fun firstStart() {
        // Storage granted up front means the launcher asks no permission question and goes on to
        // the splash and consent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val launcher = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val consent = { launcher.supportFragmentManager.findFragmentByTag("privacy") as DialogFragment? }
        // The launcher may show the splash ad first or the consent dialog first; either ends the
        // wait.
        waitFor { launcher.findViewById<ViewGroup>(R.id.splash_container).childCount > 0 || consent() != null }
        shoot(launcher.javaClass.simpleName, launcher.window.decorView)
        // the splash ad runs its length
        shadowOf(launcher.mainLooper).idleFor(3, TimeUnit.SECONDS)
        // Consent may only appear once the splash has ended.
        waitFor { consent() != null }
        shoot("${launcher.javaClass.simpleName} (consent dialog)", consent()!!.requireDialog().window!!.decorView)
        // Confirming records consent and starts the next activity, which is read back from the
        // launcher's started intents.
        consent()!!.requireView().findViewById<View>(R.id.confirmBtn).performClick()
        shadowOf(launcher.mainLooper).idle()
        // Built by hand, since Robolectric records started activities without launching them.
        val main = start(shadowOf(launcher).nextStartedActivity)
        shadowOf(main.mainLooper).idle()
        shoot(main.javaClass.simpleName, main.window.decorView)
    }
}
