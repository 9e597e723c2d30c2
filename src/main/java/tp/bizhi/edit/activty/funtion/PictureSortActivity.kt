/*
 * Lets the user reorder a list of pictures received under the "Picture" extra and hands the result
 * back to the caller. The list is shown in a four-column grid through PictureSortAdapter, which
 * also handles dragging via its touch helper. It reports back through the Callback methods here,
 * which update the delete hint text and show or hide the delete area. The add button opens a media
 * picker, and the picked files are given to the adapter.
 */
package tp.bizhi.edit.activty.funtion

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaPickerContract
import com.quexin.pickmedialib.MediaPickerParameter

import org.jetbrains.anko.find

import java.io.File

import tp.bizhi.edit.R
import tp.bizhi.edit.ViewIds
import tp.bizhi.edit.ad.AdActivity
import tp.bizhi.edit.adapter.PictureSortAdapter
import tp.bizhi.edit.entity.PictureSortModel

class PictureSortActivity : AdActivity(), PictureSortAdapter.Callback {

    private lateinit var pictureList: ArrayList<PictureSortModel>
    private lateinit var adapter: PictureSortAdapter

    override fun getLayoutId() = R.layout.activity_picture_sort

    override fun initView() {
        find<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        find<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("确定", R.id.topbar_right_btn).setOnClickListener {
            // Confirming needs at least two items in the adapter. It returns whatever
            // adapter.getPictures() holds at that moment, under the same "Picture" key the input
            // arrived with; otherwise the screen stays open and shows a tip.
            if (adapter.itemCount >= 2) {
                setResult(RESULT_OK, Intent().apply {
                    putExtra("Picture", adapter.getPictures())
                })
                finish()
            } else {
                showTip(find<QMUITopBarLayout>(ViewIds.topBar), "至少两张图片！")
            }
        }

        // A missing extra becomes an empty list, and an empty list closes the screen and returns
        // before the banner and adapter are set up.
        pictureList = intent.getParcelableArrayListExtra("Picture") ?: arrayListOf()
        if (pictureList.isEmpty()){
            finish()
            return
        }

        showBanner(find<FrameLayout>(ViewIds.adContainer))

        adapter = PictureSortAdapter(this, pictureList)

        find<RecyclerView>(ViewIds.recyclerPicture).layoutManager = GridLayoutManager(this, 4)
        find<RecyclerView>(ViewIds.recyclerPicture).adapter = adapter
        (find<RecyclerView>(ViewIds.recyclerPicture).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter.attachTouchHelper(find<RecyclerView>(ViewIds.recyclerPicture))
        adapter.setCallback(this)

        // The picker launcher is registered here, inside initView; the add button below only
        // launches it.
        val pickerPicture = registerForActivityResult(
            MediaPickerContract()
        ) { result ->
            if (result.isPicked) {
                val resultPicture = arrayListOf<PictureSortModel>()
                for (media in result.resultData) {
                    val pictureFile = File(media.path)
                    // Paths whose file does not exist on disk are dropped. Each kept picture is
                    // stamped with the current time in milliseconds, so pictures added in the same
                    // pass can share a stamp.
                    if (pictureFile.exists()) {
                        resultPicture.add(
                            PictureSortModel(
                                media.path,
                                System.currentTimeMillis()
                            )
                        )
                    }
                }
                adapter.setPictures(resultPicture)
            }
        }


        find<FrameLayout>(ViewIds.addPicture).setOnClickListener {
            pickerPicture.launch(MediaPickerParameter().apply {
                // The picker is capped at 100 items per launch.
                max(100)
            })
        }
    }

    override fun onItemDropped(holder: RecyclerView.ViewHolder, list: ArrayList<PictureSortModel>) {
    }

    override fun onDeleteHintChanged(isDeleteHint: Boolean) {
        find<TextView>(ViewIds.deleteHint).text = if (isDeleteHint) "松手即可删除" else "拖动到此处删除"
    }

    override fun onDeleteAreaVisibility(isVisible: Boolean) {
        // The delete area covers the add button while a picture is dragged; GONE shows the button again.
        find<FrameLayout>(ViewIds.deleteArea).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }
}
