/*
 * Lets the user pick one picture, re-encode it as JPEG at the quality bar's value and save the
 * bytes to the album folder. The picker callback decodes the file into source, records the file's
 * size and runs compress, which encodes source at the bar's progress into compressed and shows
 * both sizes. Every bar change runs compress again, so compressed always matches the current
 * quality. Save writes those bytes through PsSaveActivity.writeToAlbum and closes the screen;
 * before a picture is picked, it only shows a tip.
 */
package tp.bizhi.edit.activty.funtion

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaPickerContract
import com.quexin.pickmedialib.MediaPickerParameter
import org.jetbrains.anko.find
import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds
import tp.bizhi.edit.ad.AdActivity
import java.io.ByteArrayOutputStream
import java.io.File

/** Compresses one picked picture to a JPEG of the chosen quality and saves it in the album folder. */
class CompressActivity : AdActivity() {
    /**
     * Shared state: source is set by the picker, originalSize is the picked file's length in
     * bytes, and compressed is the last encoding that compress produced.
     */
    private var source: Bitmap? = null
    private var originalSize = 0L
    private var compressed = ByteArray(0)

    /**
     * The picker contract is registered as a field, so it exists before the activity starts, as
     * the Activity Result API needs.
     */
    private val picker = registerForActivityResult(MediaPickerContract()) { result ->
        val path = if (result.isPicked) result.resultData[0].path else null
        // decodeFile gives null for a file it cannot decode, and a cancelled pick leaves path
        // null; both cases leave source null.
        source = path?.let { BitmapFactory.decodeFile(it) }
        if (source == null) {
            // The error tip appears only when a file was picked but could not be decoded; a cancel
            // returns silently.
            if (path != null) showErrorTip(find<QMUITopBarLayout>(ViewIds.topBar), "图片错误")
            return@registerForActivityResult
        }
        // source can only be non-null here if path was non-null, so path!! holds.
        originalSize = File(path!!).length()
        find<ImageView>(ViewIds.psImage).setImageBitmap(source)
        compress()
    }

    override fun getLayoutId() = R.layout.activity_compress

    override fun initView() {
        find<QMUITopBarLayout>(ViewIds.topBar).setTitle("压缩")
        find<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        find<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener { save() }
        find<TextView>(ViewIds.pickButton).setOnClickListener { picker.launch(MediaPickerParameter().apply { l() }) }
        find<SeekBar>(ViewIds.qualityBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = compress()
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        showBanner(find(ViewIds.adContainer))
    }

    /**
     * Nothing happens until a picture is loaded, so moving the bar first does nothing.
     */
    private fun compress() {
        val picture = source ?: return
        val quality = find<SeekBar>(ViewIds.qualityBar).progress
        // JPEG quality is a 0 to 100 value for Bitmap.compress; each call encodes the whole bitmap
        // again.
        compressed = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
        // Sizes use integer KB, so 2,600,000 bytes shows as 2539 KB and anything under 1024 bytes
        // shows as 0 KB.
        find<TextView>(ViewIds.sizeText).text =
            "质量 $quality   原图 ${originalSize / 1024} KB → 压缩后 ${compressed.size / 1024} KB"
    }

    private fun save() {
        if (source == null) {
            showTip(find<QMUITopBarLayout>(ViewIds.topBar), "请先选择图片")
            return
        }
        // Writes the bytes from the last compress call, which ran at the bar's current position.
        val file = PsSaveActivity.writeToAlbum("jpg", compressed)
        Toast.makeText(this, "已保存到 ${file.path}", Toast.LENGTH_SHORT).show()
        finish()
    }
}
