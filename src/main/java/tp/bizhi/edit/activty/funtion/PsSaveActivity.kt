/*
 * Shows the bitmap left in BitmapStore.result and, on save, writes it as a PNG to the album
 * folder. Success shows the path, posts RefreshWorksEvent on EventBus, sets RESULT_OK and closes,
 * so the calling screen's launcher can close too. A failed write shows an error tip and keeps the
 * screen open. writeToAlbum is shared with CompressActivity, which writes JPEG bytes through it.
 */
package tp.bizhi.edit.activty.funtion

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find
import tp.bizhi.edit.App
import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds
import tp.bizhi.edit.ad.AdActivity
import tp.bizhi.edit.entity.RefreshWorksEvent
import tp.bizhi.edit.util.BitmapStore
import java.io.ByteArrayOutputStream
import java.io.File

/** Shows BitmapStore.result and saves it as a PNG in the album folder; then RESULT_OK. */
class PsSaveActivity : AdActivity() {

    companion object {
        /** Writes bytes as a new file of the album folder (made if missing). */
        fun writeToAlbum(extension: String, bytes: ByteArray): File {
            val dir = File(App.getContext().albumPath)
            // mkdirs creates any missing parent folders and does nothing if the folder already
            // exists.
            dir.mkdirs()
            // The file name comes from the current time in milliseconds, and writeBytes replaces
            // any file that already has that name.
            return File(dir, "IMG_${System.currentTimeMillis()}.$extension").apply { writeBytes(bytes) }
        }
    }

    override fun getLayoutId() = R.layout.activity_ps_save

    override fun initView() {
        val result: Bitmap? = BitmapStore.result
        // With nothing to save, the screen closes before setting up any views.
        if (result == null) {
            finish()
            return
        }
        find<QMUITopBarLayout>(ViewIds.topBar).setTitle("保存")
        find<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        find<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener {
            // PNG is lossless, so Bitmap.compress ignores the 100 quality value here.
            val bytes = ByteArrayOutputStream().also { result.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            val file = try {
                writeToAlbum("png", bytes)
            } catch (e: Exception) {
                showErrorTip(find<QMUITopBarLayout>(ViewIds.topBar), "保存失败")
                return@setOnClickListener
            }
            Toast.makeText(this, "已保存到 ${file.path}", Toast.LENGTH_SHORT).show()
            // Listeners for RefreshWorksEvent learn that a new file exists.
            EventBus.getDefault().post(RefreshWorksEvent())
            setResult(RESULT_OK)
            finish()
        }
        find<ImageView>(ViewIds.psImage).setImageBitmap(result)
        showBanner(find(ViewIds.adContainer))
    }
}
