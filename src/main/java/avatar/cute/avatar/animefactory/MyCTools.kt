/*
 * Holds one helper that writes a bitmap to disk as a PNG.
 */
package avatar.cute.avatar.animefactory

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object MyCTools {
    /** Writes the bitmap as a PNG file at path, making its folder first. */
    fun saveImage(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        // use closes the stream even when compress throws; PNG is lossless, so the quality of 100
        // has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
