/*
 * Base for the editing tools, which run in one of two modes chosen by the "Picture" extra. With a
 * non-empty path, Glide loads that file into BitmapStore.picture, and sure puts editedPicture into
 * BitmapStore.result and opens PsSaveActivity. This screen closes when the save returns RESULT_OK.
 * Without the extra, the tool edits the bitmap already in BitmapStore.picture, and sure writes the
 * edit back and returns RESULT_OK; if nothing is stored, it closes at once. Subclasses show the
 * picture in onPictureReady and produce the edit in editedPicture.
 */
package tp.bizhi.edit.activty.funtion

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.find
import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds
import tp.bizhi.edit.ad.AdActivity
import tp.bizhi.edit.util.BitmapStore

/**
 * An editing tool with PsFilterActivity's two modes: started with the "Picture" extra it loads that
 * file and hands its result to PsSaveActivity; started without it, it edits BitmapStore.picture and
 * returns RESULT_OK to the caller.
 */
abstract class PsToolActivity : AdActivity() {
    /**
     * Set once in initView; confirm reads it to choose between saving and returning.
     */
    private var hasPictureExtra = false
    /**
     * Registered only in the file mode; it stays null in the other mode, where confirm never uses
     * it.
     */
    private var saveLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Non-null once a picture has reached onPictureReady; until then, sure does nothing.
     */
    private var loaded: Bitmap? = null

    abstract val toolTitle: String

    /** Shows the picture to edit. */
    abstract fun onPictureReady(picture: Bitmap)

    /** The edited picture. */
    abstract fun editedPicture(): Bitmap

    override fun initView() {
        find<QMUITopBarLayout>(ViewIds.topBar).setTitle(toolTitle)
        find<QMUITopBarLayout>(ViewIds.topBar).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
            .setOnClickListener { finish() }
        find<QMUITopBarLayout>(ViewIds.topBar).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
            .setOnClickListener { confirm() }
        // An empty extra counts as no extra.
        val picture = intent.getStringExtra("Picture") ?: ""
        hasPictureExtra = picture.isNotEmpty()
        if (!hasPictureExtra) {
            // With no stored picture to edit, the tool closes instead of showing an empty editor.
            BitmapStore.picture?.let { ready(it) } ?: finish()
            return
        }
        saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) finish()
        }
        showLoading("")
        Glide.with(this).asBitmap().load(picture).into(object : CustomTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                hideLoading()
                // After a failed load, loaded stays null, so sure stays inert and only cancel
                // leaves the screen.
                showErrorTip(find<QMUITopBarLayout>(ViewIds.topBar), "图片错误")
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideLoading()
                // Storing the loaded bitmap lets PsActivity's tools, started without the extra,
                // find it in BitmapStore.picture.
                BitmapStore.picture = resource
                ready(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun ready(picture: Bitmap) {
        // loaded is set before onPictureReady, so the subclass's state is ready by the time
        // confirm can pass the guard.
        loaded = picture
        onPictureReady(picture)
    }

    private fun confirm() {
        if (loaded == null) return
        if (hasPictureExtra) {
            // Saving reads BitmapStore.result, so it must be set before the launch.
            BitmapStore.result = editedPicture()
            saveLauncher?.launch(Intent(this, PsSaveActivity::class.java))
        } else {
            // The caller reads the edit back from BitmapStore.picture after RESULT_OK.
            BitmapStore.picture = editedPicture()
            setResult(RESULT_OK)
            finish()
        }
    }
}
