/*
 * Exercises the text, settings and feedback screens with the shared backend running. The text
 * screen must load the asset that matches its flag; settings must open the right screens and put a
 * number on the clipboard. Feedback is sent only with content: a blank message is dropped, a
 * missing API service leaves the screen open, and a working one posts the trimmed text, finishes
 * the screen and adds one request at the backend.
 */
package avatar.cute.avatar.animefactory.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import avatar.cute.avatar.animefactory.Backend
import avatar.cute.avatar.animefactory.WithBackend
import avatar.cute.avatar.animefactory.common.Common
import avatar.cute.avatar.animefactory.viewmodel.FeedBackViewModel
import avatar.cute.avatar.animefactory.waitFor
import com.anime.maker.R
import com.software.network.ApiSource
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest : WithBackend() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun showTxtShowsTheAssetTextOfItsFlag() {
        // Each flag pairs with its title string and the asset file whose whole text must appear.
        for ((flag, title, file) in listOf(
            Triple(Common.FLAG_AGREEMENT, R.string.service_term, "user_agreement.txt"),
            Triple(Common.FLAG_PRIVACY, R.string.privacy_policy, "privacy_policy.txt")
        )) {
            val intent = Intent(app, ShowTxtActivity::class.java).putExtra(Common.KEY_TYPE, flag)
            val activity = Robolectric.buildActivity(ShowTxtActivity::class.java, intent).setup().get()
            val text = activity.findViewById<TextView>(R.id.showTxtTv)
            // The text may fill in after setup, so the test waits for it before comparing.
            waitFor { text.text.isNotEmpty() }
            assertEquals(app.getString(title), activity.findViewById<TextView>(R.id.titleTv).text)
            assertEquals(app.assets.open(file).reader().readText(), text.text.toString())
        }
    }

    @Test
    fun settingsShowTheVersionAndOpenTextsAndFeedbackAndCopyTheQqNumber() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("v1.0", activity.findViewById<TextView>(R.id.size1).text)
        for ((id, flag) in listOf(R.id.tv2 to Common.FLAG_AGREEMENT, R.id.tv3 to Common.FLAG_PRIVACY)) {
            activity.findViewById<TextView>(id).performClick()
            // Each text row starts ShowTxtActivity with its flag in KEY_TYPE; -1 marks a missing
            // extra.
            assertEquals(flag, shadowOf(activity).nextStartedActivity.getIntExtra(Common.KEY_TYPE, -1))
        }
        activity.findViewById<TextView>(R.id.feedbackTv).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<TextView>(R.id.footerTv).performClick()
        // The footer click puts its number on the clipboard as the first item.
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun feedbackIsSentOnlyWithContentAndTheScreenClosesOnlyOnAResult() {
        val controller = Robolectric.buildActivity(FeedbackActivity::class.java).setup()
        val activity = controller.get()
        val send = activity.findViewById<TextView>(R.id.feedBackBtn)
        // Counted first so only this test's request is compared, since the server is shared by all
        // test classes.
        val received = Backend.server.received.size
        activity.findViewById<EditText>(R.id.contentEt).setText("   ")
        // Whitespace-only content is not sent; the final count check shows nothing reached the
        // backend from this tap.
        send.performClick()
        activity.findViewById<EditText>(R.id.contentEt).setText(" 头像很好看 ")
        activity.findViewById<EditText>(R.id.phoneEt).setText("13800000000")
        // no result: the call fails before it leaves, and the screen stays
        val service = ApiSource.callAdapterInstance
        ApiSource.callAdapterInstance = null
        send.performClick()
        // The sleep lets the failed background call end before the screen is checked.
        Thread.sleep(300)
        shadowOf(activity.mainLooper).idle()
        assertFalse(activity.isFinishing)
        // Restoring the service lets the third tap go through.
        ApiSource.callAdapterInstance = service
        send.performClick()
        waitFor { activity.isFinishing }
        assertEquals(received + 1, Backend.server.received.size)
        // The backend receives the trimmed content and the phone under the feedback endpoint.
        assertEquals("feedback" to mapOf("content" to "头像很好看", "phone" to "13800000000"), Backend.server.received.last())
        // the closed screen clears its view model, which cancels what it launched
        val viewModel = ViewModelProvider(activity).get(FeedBackViewModel::class.java)
        controller.pause().stop().destroy()
        // isActive here is the coroutine scope extension, so FeedBackViewModel is itself a scope
        // and this reads whether its job is still active.
        assertFalse(viewModel.isActive)
    }
}
