/*
 * Drives the editor screen under Robolectric through its real layout: layer taps checked against
 * the shared mMyList, saves read back as a PNG and a config entry, history restoring a reset
 * avatar, wallpapers set through a shadow, and when the save tips and the interaction ad appear.
 * Helpers open menu buttons through the popup, wait out the background save and look up the tips
 * fragment. The screen is built lazily per test and destroyed in tearDown, so a test can change a
 * switch before building a second screen of its own.
 */
package avatar.cute.avatar.animefactory

import android.app.AlertDialog
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import avatar.cute.avatar.animefactory.activity.SettingActivity
import co.uk.prinonix.avatar2016face.LocalShared
import com.anime.maker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
class AnimeFactoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup runs create, start and resume and makes the activity visible; since tearDown reads the
     * controller, even a test that never touches the activity builds one.
     */
    private val controller by lazy { Robolectric.buildActivity(AnimeFactory::class.java).setup() }
    private val activity by lazy { controller.get() }

    @After
    fun tearDown() {
        // Destroying the activity also releases its ad helpers between tests.
        controller.destroy()
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /** A button of the menu, as the menu button shows it. */
    private fun menu(id: Int) {
        // The menu is a PopupWindow, so its buttons are found through the latest popup's content
        // view rather than the activity's views.
        click(R.id.menuBtn)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()
        // Runs what the click posted to the main looper, such as dialogs.
        shadowOf(app.mainLooper).idle()
    }

    private fun save(): File {
        // The media scan broadcast is what the test waits on to know the save finished, so the
        // count taken before the tap tells a new broadcast apart from older ones.
        val before = shadowOf(app).broadcastIntents.size
        click(R.id.saveBtn)
        waitFor { shadowOf(app).broadcastIntents.size > before }
        // Then runs the toast and tips dialog that the background thread posted.
        shadowOf(app.mainLooper).idle()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).broadcastIntents.last().action)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AnimeMaker")
        // Timestamp names sort in save order, so the greatest name is this save's file even when
        // the folder still holds pictures from earlier tests.
        return dir.listFiles { file -> file.name.endsWith(".png") }!!.maxByOrNull { it.name }!!
    }

    /**
     * Null when the tips were never shown.
     */
    private fun saveTips() = activity.supportFragmentManager.findFragmentByTag("save_tips") as DialogFragment?

    @Test
    fun aChangedAvatarIsSavedWithItsParts() {
        // Hair advances once to 1 and mouth twice to 2, so face, hair, eyes, mouth read [0, 1, 0,
        // 2].
        click(R.id.hairBtn)
        click(R.id.mouthBtn)
        click(R.id.mouthBtn)
        assertEquals(listOf(0, 1, 0, 2), MainBaseActionActivity.mMyList)
        val picture = save()
        assertTrue(picture.length() > 0)
        val config = Properties().apply { File(picture.parentFile, "config.properties").inputStream().use { load(it) } }
        // The config key is the picture's full path and the value the comma-joined indexes.
        assertEquals("0,1,0,2", config.getProperty(picture.path))
    }

    @Test
    fun historyRestoresASavedAvatarAfterAReset() {
        // Face and eyes to 1 gives [1, 0, 1, 0], which reset must clear and history must bring
        // back.
        click(R.id.faceBtn)
        click(R.id.eyesBtn)
        val picture = save()
        menu(R.id.resetBtn)
        assertEquals(listOf(0, 0, 0, 0), MainBaseActionActivity.mMyList)
        menu(R.id.historyBtn)
        val history = ShadowAlertDialog.getLatestAlertDialog()
        val names = shadowOf(history).items.map { it.toString() }
        // Items show file names, so the picture is found by its name among any pictures saved
        // before.
        shadowOf(history).clickOnItem(names.indexOf(picture.name))
        assertEquals(listOf(1, 0, 1, 0), MainBaseActionActivity.mMyList)
    }

    /**
     * Uses the WallpaperShadow below, so setting a wallpaper records its flag instead of reaching
     * the framework.
     */
    @Test
    @Config(shadows = [WallpaperShadow::class])
    fun menuOpensSettingsAndSetsBothWallpapers() {
        menu(R.id.settingBtn)
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        menu(R.id.bzBtn)
        // The shadow's map is keyed by the which flag, so each button adds its own key.
        assertEquals(setOf(WallpaperManager.FLAG_SYSTEM), WallpaperShadow.set.keys)
        menu(R.id.lockBtn)
        assertEquals(setOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK), WallpaperShadow.set.keys)
    }

    /**
     * The tips need the hp switch; inside them the video button and the ttSkipAd view stay gone
     * until the praise ad switch is on too.
     */
    @Test
    fun saveTipsShowOnlyWithTheirSwitchAndTheVideoOnlyWithThePraiseAdSwitch() {
        save()
        // With the switch off by default, saving shows no tips.
        assertNull(saveTips())
        LocalShared.setHpSwitch(true)
        save()
        // Switch on: the tips appear, but the video button is GONE.
        assertEquals(View.GONE, saveTips()!!.requireView().findViewById<View>(R.id.lookVideoBtn).visibility)
        saveTips()!!.requireView().findViewById<View>(R.id.pariseBtn).performClick()
        val store = shadowOf(activity).nextStartedActivity
        // The praise button asks the store for this app's own package.
        assertEquals("market://details?id=com.anime.maker", store.dataString)
        shadowOf(app.mainLooper).idle()

        // With the praise ad switch on as well, the video button and skip view become visible, and
        // tapping the video leaves a dialog showing.
        LocalShared.setPraiseAdSwitch(true)
        save()
        val video = saveTips()!!.requireView().findViewById<View>(R.id.lookVideoBtn)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(View.VISIBLE, saveTips()!!.requireView().findViewById<View>(R.id.ttSkipAd).visibility)
        video.performClick()
        shadowOf(app.mainLooper).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun interactionAdShowsWithTheBannerSwitchAndItsButtonClosesIt() {
        // Touching activity builds the default screen, with the banner switch off.
        activity
        // The sleep and idle give any background ad load time to post before checking that no
        // dialog shows.
        Thread.sleep(200)
        shadowOf(app.mainLooper).idle()
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })

        LocalShared.setBannerAdSwitch(true)
        // A second screen built after the switch turns on shows the interaction ad in a dialog.
        val withAd = Robolectric.buildActivity(AnimeFactory::class.java).setup()
        var ad: Dialog? = null
        waitFor { ad = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing }; ad != null }
        // The ad fills the dialog's container, and its close button dismisses the dialog.
        assertTrue(ad!!.findViewById<ViewGroup>(R.id.container).childCount > 0)
        ad!!.findViewById<View>(R.id.dialog_close).performClick()
        shadowOf(app.mainLooper).idle()
        assertFalse(ad!!.isShowing)
        // This controller is destroyed here, since tearDown only destroys the lazy one.
        withAd.destroy()
    }
}

/** Robolectric 4.18.1's own WallpaperManager shadow names an API 36 class that SDK 35 lacks: this one keeps what is set. */
@Implements(WallpaperManager::class)
class WallpaperShadow {
    /**
     * Kept in the companion because Robolectric creates the shadow instance itself, so the test
     * reads what was set through this map.
     */
    companion object {
        val set = HashMap<Int, Bitmap>()
    }

    /**
     * Replaces the four-argument setBitmap that setWallpaper calls on API 24 and up, returning a
     * non-zero wallpaper id as a successful call does.
     */
    @Implementation
    protected fun setBitmap(bitmap: Bitmap, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        set[which] = bitmap
        return 1
    }
}
