/*
 * Applies filters to one picture and keeps an undo/redo history of the filtered results. It runs
 * in two modes. With a "Picture" path extra, Glide loads the bitmap, seeds the history and shows
 * the undo, redo and contrast controls; confirming then opens PsSaveActivity, and a RESULT_OK from
 * it closes this screen too. Without the extra, it edits the bitmap already in
 * BitmapStore.picture, and confirming writes the result back there and returns RESULT_OK. Filters
 * at positions 3 and above are held in pendingFilterIndex until onAdClosed applies them.
 */
package tp.bizhi.edit.activty.funtion

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.widget.MagicImageView

import g.e.a.k.b.c.b

import kotlin.concurrent.thread

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds
import tp.bizhi.edit.ad.AdActivity
import tp.bizhi.edit.adapter.FilterAdapter
import tp.bizhi.edit.util.BitmapStore

class PsFilterActivity : AdActivity() {

    companion object {

        /**
         * The picture path travels under the "Picture" key that loadPicture reads. A null context
         * starts nothing.
         */
        fun start(context: Context?, picture: String) {
            context?.startActivity<PsFilterActivity>("Picture" to picture)
        }
    }

    /**
     * Set by loadPicture, and read by confirmFilter and initView to choose between the two modes.
     */
    private var hasPictureExtra: Boolean = false
    private val mRecordBitmap = ArrayList<Bitmap>()
    /**
     * Index into mRecordBitmap of the bitmap currently shown; it stays 0 until recordHistory or
     * the undo and redo buttons move it.
     */
    private var historyIndex = 0
    private lateinit var mFilterAdapter: FilterAdapter
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * -1 means no filter is waiting for the ad to close.
     */
    private var pendingFilterIndex = -1

    /**
     * Entries after historyIndex are dropped before the new bitmap is appended, so a new result
     * discards any redo branch. Example: history [A, B, C] at index 0 becomes [A, D] with index 1.
     */
    private fun recordHistory(bitmap: Bitmap) {
        if (historyIndex < mRecordBitmap.size - 1) {
            mRecordBitmap.removeAll(mRecordBitmap.subList(historyIndex + 1, mRecordBitmap.size))
        }
        mRecordBitmap.add(bitmap)
        historyIndex = mRecordBitmap.size - 1
        // After recording, undo is possible and redo is not, because the new entry is the last
        // one.
        find<QMUIAlphaImageButton>(ViewIds.undoButton).isEnabled = true
        find<QMUIAlphaImageButton>(ViewIds.redoButton).isEnabled = false
    }

    private fun loadPicture() {
        val picture = intent.getStringExtra("Picture") ?: ""
        // A missing extra and an empty path both count as no picture.
        hasPictureExtra = !picture.isEmpty()
        if (!hasPictureExtra) return

        // Registered only in path mode, because only that mode launches PsSaveActivity.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) finish()
            }

        showLoading("")
        Glide.with(this).asBitmap().load(picture)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                    showErrorTip(find<QMUITopBarLayout>(ViewIds.topBar), "图片错误")
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    hideLoading()
                    // BitmapStore.picture must be set before setupPreview, which sizes the views
                    // from its width and height; the loaded bitmap also becomes history entry 0.
                    BitmapStore.picture = resource
                    mRecordBitmap.add(resource)
                    showFilterControls()
                    setupPreview()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * In both modes, when filterType is b.NONE, no background work is done. Otherwise i() runs on
     * a worker thread, followed by a fixed one-second sleep, before the view's bitmap is read.
     */
    private fun confirmFilter() {
        if (hasPictureExtra) {
            if (find<MagicImageView>(ViewIds.magicImage).filterType === b.NONE) {
                // The bitmap currently selected by undo/redo is passed on unchanged.
                BitmapStore.result = mRecordBitmap[historyIndex]
                resultLauncher?.launch(
                    Intent(
                        this@PsFilterActivity,
                        PsSaveActivity::class.java
                    )
                )
            } else {
                showLoading("")
                thread {
                    find<MagicImageView>(ViewIds.magicImage).i()
                    Thread.sleep(1000L)
                    runOnUiThread {
                        hideLoading()
                        // The filtered bitmap becomes a new history entry before it is handed to
                        // PsSaveActivity through BitmapStore.result.
                        recordHistory(find<MagicImageView>(ViewIds.magicImage).bitmap)
                        BitmapStore.result = mRecordBitmap[historyIndex]
                        resultLauncher?.launch(
                            Intent(
                                this@PsFilterActivity,
                                PsSaveActivity::class.java
                            )
                        )
                    }
                }
            }
        } else {
            if (find<MagicImageView>(ViewIds.magicImage).filterType === b.NONE) {
                finish()
            } else {
                showLoading("")
                thread {
                    find<MagicImageView>(ViewIds.magicImage).i()
                    Thread.sleep(1000L)
                    // The filtered bitmap replaces the shared BitmapStore.picture, which is what
                    // the caller receives alongside RESULT_OK.
                    BitmapStore.picture = find<MagicImageView>(ViewIds.magicImage).bitmap
                    runOnUiThread {
                        hideLoading()
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Runs only after a successful load in path mode. The image container's bottom is re-anchored
     * to the top of qib_contrast so the picture sits above the newly visible buttons. Undo and
     * redo both start disabled because the history holds just one bitmap.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showFilterControls() {
        find<QMUIAlphaImageButton>(ViewIds.contrastButton).visibility = View.VISIBLE
        find<QMUIAlphaImageButton>(ViewIds.undoButton).visibility = View.VISIBLE
        find<QMUIAlphaImageButton>(ViewIds.redoButton).visibility = View.VISIBLE
        (find<FrameLayout>(ViewIds.imageContainer).layoutParams as ConstraintLayout.LayoutParams)
            .apply { bottomToTop = R.id.qib_contrast }.let {
                find<FrameLayout>(ViewIds.imageContainer).layoutParams = it
            }
        find<QMUIAlphaImageButton>(ViewIds.undoButton).isEnabled = false
        find<QMUIAlphaImageButton>(ViewIds.redoButton).isEnabled = false
        // Undo steps back one entry and shows it, disabling itself at index 0. Example: at index 2
        // of three entries, two presses reach index 0. The button's disabled state is what keeps
        // the index from going negative.
        find<QMUIAlphaImageButton>(ViewIds.undoButton).setOnClickListener {
            historyIndex--
            if (historyIndex == 0) find<QMUIAlphaImageButton>(ViewIds.undoButton).isEnabled = false
            find<QMUIAlphaImageButton>(ViewIds.redoButton).isEnabled = true
            find<MagicImageView>(ViewIds.magicImage).setImageBitmap(
                mRecordBitmap[historyIndex]
            )
            find<MagicImageView>(ViewIds.magicImage).g()
        }
        // Redo mirrors undo and disables itself once the index reaches the last entry.
        find<QMUIAlphaImageButton>(ViewIds.redoButton).setOnClickListener {
            historyIndex++
            if (historyIndex == mRecordBitmap.size - 1) find<QMUIAlphaImageButton>(ViewIds.redoButton).isEnabled =
                false
            find<QMUIAlphaImageButton>(ViewIds.undoButton).isEnabled = true
            find<MagicImageView>(ViewIds.magicImage).setImageBitmap(
                mRecordBitmap[historyIndex]
            )
            find<MagicImageView>(ViewIds.magicImage).g()
        }
        // The unfiltered picture is shown while the contrast button is held down
        find<QMUIAlphaImageButton>(ViewIds.contrastButton)
            .setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    find<ImageView>(ViewIds.originalImage).visibility = View.VISIBLE
                } else if (event.action == MotionEvent.ACTION_UP) {
                    find<ImageView>(ViewIds.originalImage).visibility = View.GONE
                }
                // Returning false leaves the touch unconsumed by this listener.
                false
            }
    }

    /**
     * Posting the sizing to the container's queue lets it run after the container has been laid
     * out and has a real width and height.
     */
    private fun setupPreview() {
        find<MagicImageView>(ViewIds.magicImage).setZOrderOnTop(false)
        find<FrameLayout>(ViewIds.imageContainer).post {
            // Fit the preview into the container while keeping the picture's aspect ratio
            find<MagicImageView>(ViewIds.magicImage).apply {
                layoutParams = layoutParams
                    .apply {
                        // The picture fills the container's width when it is relatively wider, and
                        // its height otherwise. Example: a 1000×500 picture (ratio 2.0) in an
                        // 800×800 container gets 800×400, and a 500×1000 picture gets 400×800.
                        val pictureRatio =
                            BitmapStore.picture.width.toFloat() / BitmapStore.picture.height
                        if (pictureRatio > this@PsFilterActivity.find<FrameLayout>(ViewIds.imageContainer).width.toFloat() / this@PsFilterActivity.find<FrameLayout>(
                                ViewIds.imageContainer
                            ).height.toFloat()
                        ) {
                            width = this@PsFilterActivity.find<FrameLayout>(ViewIds.imageContainer).width
                            height =
                                (this@PsFilterActivity.find<FrameLayout>(ViewIds.imageContainer).width / pictureRatio).toInt()
                        } else {
                            width =
                                (pictureRatio * this@PsFilterActivity.find<FrameLayout>(ViewIds.imageContainer).height).toInt()
                            height = this@PsFilterActivity.find<FrameLayout>(ViewIds.imageContainer).height
                        }
                    }
            }
            find<MagicImageView>(ViewIds.magicImage).setImageBitmap(BitmapStore.picture)

            find<ImageView>(ViewIds.originalImage)
                .apply {
                    // The original-image overlay copies the preview's size, so holding the
                    // contrast button swaps in a picture of identical bounds.
                    val thumbnailWidth = this@PsFilterActivity.find<MagicImageView>(ViewIds.magicImage).layoutParams.width
                    val thumbnailHeight = this@PsFilterActivity.find<MagicImageView>(ViewIds.magicImage).layoutParams.height
                    layoutParams = layoutParams
                        .apply {
                            width = thumbnailWidth
                            height = thumbnailHeight
                        }
                }
            find<ImageView>(ViewIds.originalImage).setImageBitmap(BitmapStore.picture)
        }
    }

    override fun getLayoutId() = R.layout.activity_ps_filter

    override fun initView() {
        find<QMUITopBarLayout>(ViewIds.topBar).setTitle("滤镜")
        find<QMUITopBarLayout>(ViewIds.topBar).addLeftImageButton(
            R.mipmap.ic_ps_cancel,
            R.id.top_bar_left_image
        ).setOnClickListener { finish() }
        find<QMUITopBarLayout>(ViewIds.topBar).addRightImageButton(
            R.mipmap.ic_ps_sure,
            R.id.top_bar_right_image
        ).setOnClickListener { confirmFilter() }
        // In path mode, loading is asynchronous and the preview is set up in its callback. Without
        // a path, the preview comes straight from BitmapStore.picture, and a null bitmap closes
        // the screen.
        loadPicture()
        if (!hasPictureExtra) {
            if (BitmapStore.picture == null) {
                finish()
                return
            } else {
                setupPreview()
            }
        }

        mFilterAdapter = FilterAdapter()
            .apply {
                setOnItemClickListener { _, _, position ->
                    if (mFilterAdapter.selectedPosition() == position) return@setOnItemClickListener
                    // Filters from index 3 on are applied once the ad callback returns
                    if (position < 3) {
                        mFilterAdapter.setSelectedPosition(position)
                        find<MagicImageView>(
                            ViewIds.magicImage
                        ).setFilter(mFilterAdapter.getItem(position))
                    } else {
                        // The position is remembered, and the filter is applied only when the ad
                        // closes.
                        pendingFilterIndex = position
                        showAd()
                    }
                }
            }
        find<RecyclerView>(ViewIds.recyclerFilter).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        (find<RecyclerView>(ViewIds.recyclerFilter).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        find<RecyclerView>(ViewIds.recyclerFilter).adapter = mFilterAdapter
        showBanner(find<FrameLayout>(ViewIds.adContainer))
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Closing an ad with no pending filter changes nothing.
        if (pendingFilterIndex == -1)
            return
        // The pending filter is selected and applied, then cleared so a later ad close does not
        // apply it again.
        find<QMUITopBarLayout>(ViewIds.topBar).post {
            mFilterAdapter.setSelectedPosition(pendingFilterIndex)
            find<MagicImageView>(ViewIds.magicImage)
                .setFilter(mFilterAdapter.getItem(pendingFilterIndex))
            pendingFilterIndex = -1
        }
    }

}
