/*
 * Edits brightness, contrast and saturation through one ColorMatrix built from three seek bars.
 * While the user drags, the matrix is only set as the ImageView's colour filter, so no bitmap is
 * allocated. On confirm, editedPicture draws source through the same matrix into a new bitmap, so
 * the result matches the preview. adjustMatrix applies saturation first and then a per-channel
 * scale and offset that pivots contrast around 128.
 */
package tp.bizhi.edit.activty.funtion

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds

/** Adjusts brightness, contrast and saturation; each bar is 0..200 with 100 as unchanged. */
class PsAdjustActivity : PsToolActivity() {

    companion object {
        fun start(context: Context?, picture: String) {
            context?.startActivity<PsAdjustActivity>("Picture" to picture)
        }

        /** brightness, contrast and saturation as percentages (100 = unchanged). */
        fun adjustMatrix(brightness: Int, contrast: Int, saturation: Int): ColorMatrix {
            // With c = contrast / 100, each colour channel becomes v * c + offset. The 128 * (1 -
            // c) term keeps mid-grey fixed, and the brightness term adds 2.55 levels per point.
            // For example, brightness 120 and contrast 150 give c = 1.5 and offset = -64 + 51 =
            // -13. At 100, 100, 100 the matrix is the identity.
            val c = contrast / 100f
            val offset = 128 * (1 - c) + (brightness - 100) * 255 / 100f
            return ColorMatrix().apply {
                setSaturation(saturation / 100f)
                // postConcat runs this scale-and-offset after the saturation step; alpha passes
                // through unchanged.
                postConcat(ColorMatrix(floatArrayOf(c, 0f, 0f, 0f, offset, 0f, c, 0f, 0f, offset, 0f, 0f, c, 0f, offset, 0f, 0f, 0f, 1f, 0f)))
            }
        }
    }

    /**
     * Set in onPictureReady; the base class calls that before confirm can act, so editedPicture
     * finds it set.
     */
    private lateinit var source: Bitmap
    /**
     * The order brightness, contrast, saturation matches adjustMatrix's parameters, and matrix()
     * and the label read the bars by these indices.
     */
    private val bars = intArrayOf(ViewIds.brightnessBar, ViewIds.contrastBar, ViewIds.saturationBar)

    override val toolTitle = "调节"

    override fun getLayoutId() = R.layout.activity_ps_adjust

    override fun onPictureReady(picture: Bitmap) {
        source = picture
        find<ImageView>(ViewIds.psImage).setImageBitmap(picture)
        for (id in bars) {
            find<SeekBar>(id).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = showAdjust()
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
        // Applies the bars' starting positions before any change, so the preview and label are
        // right from the start.
        showAdjust()
    }

    private fun matrix() = adjustMatrix(find<SeekBar>(bars[0]).progress, find<SeekBar>(bars[1]).progress, find<SeekBar>(bars[2]).progress)

    private fun showAdjust() {
        find<ImageView>(ViewIds.psImage).colorFilter = ColorMatrixColorFilter(matrix())
        find<TextView>(ViewIds.adjustValues).text =
            "亮度 ${find<SeekBar>(bars[0]).progress}  对比度 ${find<SeekBar>(bars[1]).progress}  饱和度 ${find<SeekBar>(bars[2]).progress}"
    }

    /**
     * Redraws at the source's full size with the preview's matrix, leaving source itself
     * unchanged.
     */
    override fun editedPicture(): Bitmap {
        val out = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(source, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix()) })
        return out
    }
}
