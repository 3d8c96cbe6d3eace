/*
 * Saves the shared list as configuration data, then stores the view's drawing cache as an image at
 * filePath, adds it to the gallery and asks the media scanner to pick up the file.
 */
package avatar.cute.avatar.animefactory.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import avatar.cute.avatar.animefactory.MainBaseActionActivity
import avatar.cute.avatar.animefactory.MyCTools
import avatar.cute.avatar.animefactory.MyPropertiesConfig
import java.io.IOException

internal class SaveRunnable(private val configPath: String, private val filePath: String, private val view: View, private val context: Context) : Runnable {
    override fun run() {
        //保存全部配置数据
        try {
            // An IOException is only printed, so the image is still saved when this write fails.
            MyPropertiesConfig.getInstance(configPath).write(filePath, MainBaseActionActivity.mMyList)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        //保存图片
        val bitmap = view.getDrawingCache(true)
        MyCTools.saveImage(bitmap, filePath)

/// 把文件插入到系统图库
        val contentResolver = context.contentResolver
        try {
            val i = filePath.lastIndexOf("/")
            // For "/a/b.png" this gives "/a"; a path without "/" makes index -1, and substring
            // throws, which the catch below absorbs.
            val parentDir = filePath.substring(0, i)
            MediaStore.Images.Media.insertImage(contentResolver, bitmap, parentDir, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 最后通知图库更新

        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)))
        // Runs last because the bitmap taken from the cache is used by both save steps above.
        view.destroyDrawingCache()
    }
}
