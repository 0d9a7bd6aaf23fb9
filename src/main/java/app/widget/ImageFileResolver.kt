/*
 * Returns the URL's file under storageDir, or null if no name results.
 */
package app.widget

import app.imageloader.ImageFileNames
import java.io.File

fun resolveImageFile(storageDir: File, imageUrl: String): File? {
    val fileName = ImageFileNames.fromUrl(imageUrl)
    return fileName?.let { File(storageDir, it) }
}
