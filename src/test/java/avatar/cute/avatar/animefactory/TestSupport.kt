/*
 * Shares helpers for the Robolectric tests: a polling wait that drains the main looper, and one
 * BackendStandIn per JVM, started lazily and announced through ApiSource's system property. Test
 * classes extend WithBackend, so the server exists before any activity reads the base URL; a test
 * changes the server's answers by rewriting the settings file.
 */
package avatar.cute.avatar.animefactory

import android.os.Looper
import backend.BackendStandIn
import com.software.network.ApiSource
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Runs the main looper until [done] holds, while the app's own threads and the stand-in work. */
fun waitFor(done: () -> Boolean) {
    // At most 200 rounds 25 ms apart, about five seconds plus idling time, before the last check
    // fails with timed out.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    assertTrue("timed out", done())
}

/** One backend stand-in for the test run, with a settings file that each test writes. */
object Backend {
    /**
     * A temporary file, deleted when the JVM exits.
     */
    val settings: File = File.createTempFile("backend", ".properties").apply { deleteOnExit() }
    val server by lazy {
        // Emptied before the server starts, so it begins with no settings.
        settings.writeText("")
        BackendStandIn(settings).also { System.setProperty(ApiSource.BASE_URL_PROPERTY, it.url) }
    }
}

/** Tests of the app's calls to its backend: the stand-in runs before the app starts. */
abstract class WithBackend {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.server
        }
    }
}
