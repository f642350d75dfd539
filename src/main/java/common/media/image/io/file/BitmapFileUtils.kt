package common.media.image.io.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Keeps pictures as PNG files named "<name>.png" in a directory. */
object BitmapFileUtils {

    @JvmStatic
    fun saveBitmap(name: String, bitmap: Bitmap, dir: File?): File? {
        val directory = dir ?: return null
        if (!directory.exists()) directory.mkdirs()
        val file = File(directory, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The picture saved under the name, or null when there is none. */
    @JvmStatic
    fun loadBitmap(name: String, dir: File?): Bitmap? {
        val file = File(dir ?: return null, "$name.png")
        return if (file.isFile) BitmapFactory.decodeFile(file.absolutePath) else null
    }
}
