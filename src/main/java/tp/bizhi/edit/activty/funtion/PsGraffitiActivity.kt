/*
 * Lets the user paint strokes on the picture with a finger, in one of six colours and a chosen
 * width. Undo removes the newest stroke. GraffitiView maps each touch back into the picture's own
 * pixels through the inverse of imageMatrix and keeps strokes there. onDraw maps them forward
 * again for display, and render draws the same paths onto a full-size copy. The activity wires the
 * colour bar, the width bar and undo to the view's color and strokeWidth fields and its undo
 * method.
 */
package tp.bizhi.edit.activty.funtion

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds

/** Draws on the picture with a finger, in a chosen colour and width; undo takes the last stroke off. */
class PsGraffitiActivity : PsToolActivity() {

    companion object {
        val COLORS = intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE)

        fun start(context: Context?, picture: String) {
            context?.startActivity<PsGraffitiActivity>("Picture" to picture)
        }
    }

    override val toolTitle = "涂鸦"

    override fun getLayoutId() = R.layout.activity_ps_graffiti

    override fun onPictureReady(picture: Bitmap) {
        val view = find<GraffitiView>(ViewIds.graffitiView)
        view.setPicture(picture)
        val bar = find<LinearLayout>(ViewIds.colorBar)
        bar.removeAllViews()
        for (color in COLORS) {
            bar.addView(View(this).apply {
                setBackgroundColor(color)
                // Only strokes started later use the new colour, because each stroke copies the
                // colour into its own Paint on touch-down.
                setOnClickListener { view.color = color }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply { setMargins(6, 6, 6, 6) })
        }
        find<SeekBar>(ViewIds.widthBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Width is 4 plus the bar's progress in screen pixels, so progress 10 gives the
                // default 14; like colour, it affects only new strokes.
                view.strokeWidth = 4f + progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        find<QMUIAlphaImageButton>(ViewIds.undoButton).setOnClickListener { view.undo() }
    }

    /**
     * The result comes from the view, because the strokes live only in the view.
     */
    override fun editedPicture() = find<GraffitiView>(ViewIds.graffitiView).render()

    /** Shows the picture with the strokes; strokes are kept in the picture's own coordinates. */
    class GraffitiView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
        // Each stroke owns its Paint, so later colour or width changes never restyle strokes
        // already drawn.
        private class Stroke(val path: Path, val paint: Paint)

        private val strokes = ArrayList<Stroke>()
        private var picture: Bitmap? = null
        var color = Color.RED
        var strokeWidth = 14f

        // A new picture drops all strokes, since they are in the old picture's coordinates.
        fun setPicture(bitmap: Bitmap) {
            picture = bitmap
            strokes.clear()
            setImageBitmap(bitmap)
        }

        fun undo() {
            // On an empty list, undo removes nothing and only redraws.
            if (strokes.isNotEmpty()) strokes.removeAt(strokes.size - 1)
            invalidate()
        }

        /** The picture with every stroke drawn on it. */
        fun render(): Bitmap {
            // The copy is mutable, as Canvas requires; render needs setPicture to have run first,
            // otherwise !! throws.
            val out = picture!!.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(out)
            for (s in strokes) canvas.drawPath(s.path, s.paint)
            return out
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Returning false before a picture is set leaves the touch unconsumed.
            if (picture == null) return false
            val inverse = Matrix()
            // imageMatrix maps picture pixels to the view's content area, so its inverse, applied
            // after removing the padding, gives picture pixels. At a scale of 0.5, a touch at
            // content x 100 lands on picture x 200.
            imageMatrix.invert(inverse)
            val point = floatArrayOf(event.x - paddingLeft, event.y - paddingTop)
            inverse.mapPoints(point)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> strokes.add(Stroke(Path().apply { moveTo(point[0], point[1]) }, Paint().apply {
                    color = this@GraffitiView.color
                    style = Paint.Style.STROKE
                    // Dividing by the display scale keeps the on-screen width as chosen: 14 at
                    // scale 0.5 becomes 28 picture pixels, drawn 14 wide.
                    strokeWidth = this@GraffitiView.strokeWidth / scale()
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    isAntiAlias = true
                }))
                // Move and up events extend the newest stroke; lastOrNull covers a gesture whose
                // down event never arrived.
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lastOrNull()?.path?.lineTo(point[0], point[1])
            }
            invalidate()
            return true
        }

        private fun scale(): Float {
            val values = FloatArray(9)
            imageMatrix.getValues(values)
            // A non-positive scale falls back to 1, so the width division never divides by zero.
            return if (values[Matrix.MSCALE_X] > 0f) values[Matrix.MSCALE_X] else 1f
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.save()
            // Applying padding and then imageMatrix repeats the transform that ImageView uses for
            // its bitmap, so the strokes line up with the picture.
            canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
            canvas.concat(imageMatrix)
            for (s in strokes) canvas.drawPath(s.path, s.paint)
            canvas.restore()
        }
    }
}
