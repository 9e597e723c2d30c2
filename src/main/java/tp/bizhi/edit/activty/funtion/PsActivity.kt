/*
 * Acts as the editing hub on the shared BitmapStore.picture. Started through start with a file
 * path, PsToolActivity loads that file into BitmapStore.picture and calls onPictureReady. That
 * method shows the picture and wires each tool button to open its tool without the "Picture"
 * extra. In that mode the tool edits BitmapStore.picture in place and answers RESULT_OK, and
 * toolLauncher shows the replaced picture. The sure button saves the accumulated picture through
 * PsSaveActivity.
 */
package tp.bizhi.edit.activty.funtion

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds
import tp.bizhi.edit.util.BitmapStore

/**
 * The editing hub: shows BitmapStore.picture, opens the filter, crop, graffiti and adjust tools on it
 * (without the "Picture" extra) and shows what they return; sure hands it to PsSaveActivity.
 */
class PsActivity : PsToolActivity() {

    companion object {
        fun start(context: Context?, picture: String) {
            context?.startActivity<PsActivity>("Picture" to picture)
        }
    }

    /**
     * Reads BitmapStore.picture again rather than a kept reference, because the tool replaced the
     * stored bitmap with its edit.
     */
    private val toolLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) find<ImageView>(ViewIds.psImage).setImageBitmap(BitmapStore.picture)
    }

    override val toolTitle = "图片编辑"

    override fun getLayoutId() = R.layout.activity_ps

    override fun onPictureReady(picture: Bitmap) {
        find<ImageView>(ViewIds.psImage).setImageBitmap(picture)
        val tools = mapOf(
            ViewIds.toolFilter to PsFilterActivity::class.java, ViewIds.toolCrop to PsCropActivity::class.java,
            ViewIds.toolGraffiti to PsGraffitiActivity::class.java, ViewIds.toolAdjust to PsAdjustActivity::class.java
        )
        for ((id, tool) in tools) {
            // The intent carries no "Picture" extra, which puts the tool in its mode of editing
            // BitmapStore.picture and returning, rather than saving.
            find<QMUIAlphaImageButton>(id).setOnClickListener { toolLauncher.launch(Intent(this, tool)) }
        }
    }

    /**
     * The stored picture already holds every confirmed tool edit, so it serves as the result
     * unchanged.
     */
    override fun editedPicture(): Bitmap = BitmapStore.picture
}
