/*
 * Crops the picture to a centred rectangle of a chosen width:height ratio. onPictureReady builds
 * one button per entry of RATIOS. A tap stores that pair in ratio and calls showCrop, which
 * previews editedPicture and highlights the chosen button. editedPicture cuts source with
 * cropRect, which JigsawModelActivity also uses to fit pictures into collage cells.
 */
package tp.bizhi.edit.activty.funtion

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds

/** Crops the picture to a chosen width:height ratio, centred. */
class PsCropActivity : PsToolActivity() {

    companion object {
        /** The ratios offered, width to height; 0:0 keeps the whole picture. */
        val RATIOS = listOf(0 to 0, 1 to 1, 3 to 4, 4 to 3, 9 to 16, 16 to 9)

        fun start(context: Context?, picture: String) {
            context?.startActivity<PsCropActivity>("Picture" to picture)
        }

        /** The largest centred rectangle of ratio rw:rh inside a width x height picture. */
        fun cropRect(width: Int, height: Int, rw: Int, rh: Int): Rect {
            // A non-positive side, as in the 0:0 entry, means no crop.
            if (rw <= 0 || rh <= 0) return Rect(0, 0, width, height)
            // Long arithmetic keeps height * rw from overflowing Int. The larger of the two fits
            // is clipped to the picture, and division truncates. For example, 4000x3000 at 9:16
            // gives w = min(4000, 1687) = 1687 and h = min(3000, 7111) = 3000, so the result is
            // Rect(1156, 0, 2843, 3000).
            val w = minOf(width.toLong(), height.toLong() * rw / rh).toInt()
            val h = minOf(height.toLong(), width.toLong() * rh / rw).toInt()
            val left = (width - w) / 2
            val top = (height - h) / 2
            return Rect(left, top, left + w, top + h)
        }
    }

    private lateinit var source: Bitmap
    /**
     * Starts at 0:0, so the first preview is the whole picture.
     */
    private var ratio = RATIOS[0]

    override val toolTitle = "裁切"

    override fun getLayoutId() = R.layout.activity_ps_crop

    override fun onPictureReady(picture: Bitmap) {
        source = picture
        val bar = find<LinearLayout>(ViewIds.ratioBar)
        // Clearing first keeps child i paired with RATIOS[i], which showCrop relies on when it
        // highlights.
        bar.removeAllViews()
        for (r in RATIOS) {
            bar.addView(TextView(this).apply {
                text = if (r.first == 0) "原图" else "${r.first}:${r.second}"
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setOnClickListener {
                    ratio = r
                    showCrop()
                }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        showCrop()
    }

    private fun showCrop() {
        // Cuts a new bitmap for each ratio change, so the preview is exactly what confirm will
        // return.
        find<ImageView>(ViewIds.psImage).setImageBitmap(editedPicture())
        val bar = find<LinearLayout>(ViewIds.ratioBar)
        for (i in 0 until bar.childCount) {
            bar.getChildAt(i).setBackgroundColor(if (RATIOS[i] == ratio) getColor(R.color.primary) else Color.TRANSPARENT)
        }
    }

    override fun editedPicture(): Bitmap {
        val rect = cropRect(source.width, source.height, ratio.first, ratio.second)
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height())
    }
}
