// Stand-in for io.fotoapparat.result.BitmapPhoto (Fotoapparat, not served): a decoded picture and
// how far it must be turned to stand upright.
package io.fotoapparat.result

import android.graphics.Bitmap

class BitmapPhoto(@JvmField val bitmap: Bitmap, @JvmField val rotationDegrees: Int)
