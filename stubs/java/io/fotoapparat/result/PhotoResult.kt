// Stand-in for io.fotoapparat.result.PhotoResult (Fotoapparat, not served): one shot, held as the
// JPEG the camera produced, which can be written to a file or decoded to a bitmap.
package io.fotoapparat.result

import android.graphics.BitmapFactory
import java.io.File
import java.util.concurrent.Executor

/** A captured JPEG and its rotation. */
internal class Photo(val encodedImage: ByteArray, val rotationDegrees: Int)

class PhotoResult internal constructor(
    private val photo: PendingResult<Photo>,
    private val executor: Executor
) {
    fun saveToFile(file: File): PendingResult<Unit> = PendingResult({
        val jpeg = photo.await()
        file.parentFile?.mkdirs()
        file.writeBytes(jpeg.encodedImage)
    }, executor)

    /**
     * Always decodes at full size, whereas Fotoapparat's toBitmap can take a size transformer.
     */
    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult({
        val jpeg = photo.await()
        val bitmap = BitmapFactory.decodeByteArray(jpeg.encodedImage, 0, jpeg.encodedImage.size)
            ?: throw IllegalStateException("picture can't be decoded")
        BitmapPhoto(bitmap, jpeg.rotationDegrees)
    }, executor)
}
