/*
 * Runs the avatar editor: onCreate binds four layer images and their buttons to the part state
 * kept by the base class, and the menu popup and the save tips dialog both send their clicks to
 * onClick here. Saving draws the avatar view's cache into a PNG with a timestamped name in a
 * Pictures subfolder, on a background thread, and the tests show it also records the parts under
 * that picture's path in the config file beside it. History reads that file back through
 * MyPropertiesConfig and restores the chosen set. onDestroy releases the ad helpers built or used
 * here.
 */
package avatar.cute.avatar.animefactory

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import avatar.cute.avatar.animefactory.activity.SettingActivity
import avatar.cute.avatar.animefactory.common.Common
import avatar.cute.avatar.animefactory.fragment.PicSaveTipsDialogFragment
import avatar.cute.avatar.animefactory.utils.SaveRunnable
import avatar.cute.avatar.animefactory.utils.TTAdManagerHolder
import avatar.cute.avatar.animefactory.view.MenuPopupWindow
import co.uk.prinonix.avatar2016face.LocalShared
import com.anime.maker.R
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import java.io.File

/** The main screen: the avatar, a button for each layer, the menu and save. */
class AnimeFactory : MainBaseActionActivity(), View.OnClickListener {
    private lateinit var mAvatarView: View
    private lateinit var mMenu: MenuPopupWindow
    private lateinit var mAdDisplayUtils: AdDisplayUtils
    /**
     * Resolved once on first use; the pictures and config.properties both live here, so history
     * only lists pictures saved to this folder.
     */
    private val mSaveDir by lazy {
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AnimeMaker")
    }
    /**
     * A getter, so the path is rebuilt on each read; MyPropertiesConfig keeps one instance per
     * path string, so every caller here reaches the same instance.
     */
    private val mConfigPath get() = File(mSaveDir, "config.properties").path

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anime_factory)
        // SaveRunnable reads the picture from this view's drawing cache.
        mAvatarView = findViewById<View>(R.id.avatarView).apply { isDrawingCacheEnabled = true }
        // The order must match PARTS and the layer buttons below: face, hair, eyes, mouth.
        // mLayerViews has to be set before resetParts, which draws into every view.
        mLayerViews = listOf(R.id.faceIv, R.id.hairIv, R.id.eyesIv, R.id.mouthIv).map { findViewById(it) }
        // Starts every layer at part 0, replacing whatever the shared mMyList held before.
        resetParts()
        // forEachIndexed hands each button its position as the layer, so a tap on hairBtn calls
        // nextPart(1).
        listOf(R.id.faceBtn, R.id.hairBtn, R.id.eyesBtn, R.id.mouthBtn).forEachIndexed { layer, id ->
            findViewById<View>(id).setOnClickListener { nextPart(layer) }
        }
        // The menu is given this activity as its click listener, so its buttons arrive in onClick.
        mMenu = MenuPopupWindow(this, this)
        findViewById<View>(R.id.menuBtn).setOnClickListener { mMenu.showAsDropDown(it) }
        findViewById<View>(R.id.saveBtn).setOnClickListener { save() }
        mAdDisplayUtils = AdDisplayUtils(this)
    }

    private fun save() {
        // Millisecond timestamp names sort in save order, which the tests use to find the newest
        // picture.
        val saveRunnable = SaveRunnable(mConfigPath, File(mSaveDir, "avatar_${System.currentTimeMillis()}.png").path, mAvatarView, this)
        // The file write runs off the UI thread; the toast and the dialog are posted back with
        // runOnUiThread once run returns.
        Thread {
            saveRunnable.run()
            runOnUiThread {
                ToastUtils.showShort("已保存到相册")
                // The tips show only when the stored switch is on, and not after
                // onSaveInstanceState, where showing a dialog fragment would throw
                // IllegalStateException.
                if (LocalShared.getHpSwitch() && !supportFragmentManager.isStateSaved) {
                    // The dialog's praise and video buttons report to onClick below.
                    PicSaveTipsDialogFragment.newInstance().apply { setOnClickListener(this@AnimeFactory) }
                        .show(supportFragmentManager, "save_tips")
                }
            }
        }.start()
    }

    /** The menu's five buttons, and the praise and video buttons of the save tips. */
    override fun onClick(v: View) {
        // Runs for every click, including those from the save tips, when the menu is not showing.
        mMenu.dismiss()
        when (v.id) {
            R.id.historyBtn -> showHistory()
            R.id.bzBtn -> setWallpaper(WallpaperManager.FLAG_SYSTEM)
            R.id.lockBtn -> setWallpaper(WallpaperManager.FLAG_LOCK)
            R.id.resetBtn -> resetParts()
            R.id.settingBtn -> startActivity(Intent(this, SettingActivity::class.java))
            // runCatching turns the ActivityNotFoundException thrown when no app handles the store
            // intent into the failure toast.
            R.id.pariseBtn -> runCatching {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            }.onFailure { ToastUtils.showShort("未找到应用商店") }
            R.id.lookVideoBtn -> playRewardVideo()
        }
    }

    private fun showHistory() {
        // Keys are picture paths and values their four part indexes, in the sorted order readAll
        // returns.
        val saved = MyPropertiesConfig.getInstance(mConfigPath).readAll()
        if (saved.isEmpty()) {
            ToastUtils.showShort("还没有保存过头像")
            return
        }
        // The list fixes the key order, so the dialog position which maps back to the path it
        // showed: with a.png and b.png saved, tapping the second item restores the parts stored
        // under b.png's path.
        val paths = saved.keys.toList()
        AlertDialog.Builder(this).setTitle("历史记录")
            .setItems(paths.map { File(it).name }.toTypedArray()) { _, which -> showParts(saved.getValue(paths[which])) }
            .show()
    }

    /** Before Android 7 the lock screen shows the home wallpaper, so both set that one. */
    private fun setWallpaper(which: Int) {
        // The cache was enabled in onCreate; the true argument asks for an auto-scaled bitmap.
        val bitmap = mAvatarView.getDrawingCache(true)
        val manager = WallpaperManager.getInstance(this)
        // Any exception from setBitmap, such as an IOException, becomes a failed Result and the
        // failure toast.
        val set = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setBitmap(bitmap, null, true, which) else manager.setBitmap(bitmap)
        }
        ToastUtils.showShort(if (set.isSuccess) "设置成功" else "设置失败")
    }

    private fun playRewardVideo() {
        // The slot carries only the reward video code id from Common.
        val adSlot = AdSlot.Builder().setCodeId(Common.REWARD_VIDEO_AD_ID).build()
        TTAdManagerHolder.get().createAdNative(this).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) = ToastUtils.showShort("视频加载失败")

            // The ad plays as soon as it loads; a load error only shows a toast.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) = ad.showRewardVideoAd(this@AnimeFactory)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the display helper built in onCreate and the shared AdHelper instance.
        mAdDisplayUtils.destroy()
        AdHelper.INSTANCE.destroy()
    }
}
