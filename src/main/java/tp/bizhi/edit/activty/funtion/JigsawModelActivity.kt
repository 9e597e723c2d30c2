/*
 * Builds square collages from layouts of two to four cells. Each layout row the user taps stores
 * its index in model and opens the picker for exactly that many pictures. The picker callback
 * decodes them, rejects a wrong count or an undecodable file, draws the collage with build into
 * BitmapStore.result, and opens PsSaveActivity. When saving returns RESULT_OK, this screen closes
 * as well. build centre-crops each picture to its cell's shape through PsCropActivity.cropRect and
 * then scales it into the cell.
 */
package tp.bizhi.edit.activty.funtion

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaPickerContract
import com.quexin.pickmedialib.MediaPickerParameter
import org.jetbrains.anko.find
import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds
import tp.bizhi.edit.ad.AdActivity
import tp.bizhi.edit.util.BitmapStore

/** Collage layouts of 2 to 4 cells: picks that many pictures, builds the collage, PsSaveActivity. */
class JigsawModelActivity : AdActivity() {

    companion object {
        /**
         * The collage's side length in pixels; cell fractions are multiplied by it.
         */
        const val SIZE = 1080

        /** Each layout's name and its cells as fractions of the square collage. */
        val MODELS = listOf(
            "左右两格" to listOf(RectF(0f, 0f, .5f, 1f), RectF(.5f, 0f, 1f, 1f)),
            "上下两格" to listOf(RectF(0f, 0f, 1f, .5f), RectF(0f, .5f, 1f, 1f)),
            "一大两小" to listOf(RectF(0f, 0f, .5f, 1f), RectF(.5f, 0f, 1f, .5f), RectF(.5f, .5f, 1f, 1f)),
            "四宫格" to listOf(RectF(0f, 0f, .5f, .5f), RectF(.5f, 0f, 1f, .5f), RectF(0f, .5f, .5f, 1f), RectF(.5f, .5f, 1f, 1f))
        )

        /** The pictures centre-cropped into the model's cells on a white square. */
        fun build(cells: List<RectF>, pictures: List<Bitmap>): Bitmap {
            val out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            canvas.drawColor(Color.WHITE)
            // zip pairs cells and pictures in order and stops at the shorter list; the picker
            // callback already insists the counts are equal.
            for ((cell, picture) in cells.zip(pictures)) {
                // The cell's fractions become pixels, truncated: RectF(.5, 0, 1, .5) becomes
                // Rect(540, 0, 1080, 540).
                val dst = Rect((cell.left * SIZE).toInt(), (cell.top * SIZE).toInt(), (cell.right * SIZE).toInt(), (cell.bottom * SIZE).toInt())
                // The source rectangle takes the cell's shape: for a 4000x3000 picture and a
                // 540x540 cell, it is Rect(500, 0, 3500, 3000), which drawBitmap then scales down
                // into the cell.
                val src = PsCropActivity.cropRect(picture.width, picture.height, dst.width(), dst.height())
                canvas.drawBitmap(picture, src, dst, null)
            }
            return out
        }
    }

    /**
     * Index into MODELS of the layout last tapped; the click sets it before launching the picker,
     * and the picker callback reads it.
     */
    private var model = 0

    /**
     * The save screen answers RESULT_OK only after it has written the file, so a back press there
     * returns here.
     */
    private val saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) finish()
    }

    private val picker = registerForActivityResult(MediaPickerContract()) { result ->
        if (!result.isPicked) return@registerForActivityResult
        val pictures = result.resultData.map { BitmapFactory.decodeFile(it.path) }
        // The count must equal the layout's cell count, and every file must decode, because
        // decodeFile gives null for a file it cannot read.
        if (pictures.size != MODELS[model].second.size || pictures.any { it == null }) {
            showErrorTip(find<QMUITopBarLayout>(ViewIds.topBar), "图片错误")
            return@registerForActivityResult
        }
        // PsSaveActivity reads the collage from BitmapStore.result when it starts, so it must be
        // stored before the launch.
        BitmapStore.result = build(MODELS[model].second, pictures)
        saveLauncher.launch(Intent(this, PsSaveActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_jigsaw

    override fun initView() {
        find<QMUITopBarLayout>(ViewIds.topBar).setTitle("拼图")
        find<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val list = find<LinearLayout>(ViewIds.modelList)
        MODELS.forEachIndexed { index, (name, cells) ->
            list.addView(TextView(this).apply {
                // Labels read as, for example, "四宫格（4张）" for the four-cell layout.
                text = "$name（${cells.size}张）"
                gravity = Gravity.CENTER
                textSize = 18f
                setTextColor(Color.WHITE)
                setBackgroundColor(getColor(R.color.primary))
                // model is set first because the picker's result arrives later and has only this
                // field to know the layout.
                setOnClickListener {
                    model = index
                    picker.launch(MediaPickerParameter().apply {
                        l()
                        j(cells.size)
                        max(cells.size)
                    })
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 160).apply { setMargins(24, 24, 24, 0) })
        }
    }
}
