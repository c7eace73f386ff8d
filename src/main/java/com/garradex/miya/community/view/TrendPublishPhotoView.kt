/*
 * A three-column grid of the photo paths picked for a post, with an add tile after them while more
 * may be picked. `imgList` is the shared state: it holds the paths in display order and ends with
 * the `ADD_STRING` sentinel until `maxCount` paths are present, when the sentinel is dropped.
 * `setData` inserts paths before the sentinel, and deleting a photo puts the sentinel back.
 * Tapping the add tile checks the storage permissions, sets up the picker with the remaining count
 * and the allowed types, and starts the picker from the top activity with `REQ_ADD_PHOTO`.
 * `getImgList` returns the paths without the sentinel.
 */
package com.garradex.miya.community.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garradex.miya.community.ICommunitySvr
import com.garradex.miya.community.R
import com.garradex.miya.service.app.IAppService
import com.vellara.app.glide.GlideLoader
import com.vellara.app.matisse.MatisseActivity2
import com.vellara.app.widgets.chat.ShowBigImage
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration
import com.vellara.skin.R.drawable
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.util.DisplayUtils2
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.R.style
import com.zhihu.matisse.engine.impl.GlideEngine
import pub.devrel.easypermissions.EasyPermissions
import java.util.EnumSet
import java.util.LinkedList

/**
 * Builds its own adapter and grid layout, so callers only pass paths in through setData and read
 * them back with getImgList.
 */
class TrendPublishPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
: RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Request code given to startActivityForResult when the picker opens; the launching
         * activity receives it with the picked result.
         */
        const val REQ_ADD_PHOTO = 101
        /**
         * Marks the add tile inside imgList; any entry equal to this string is drawn as the add
         * tile, not as a photo.
         */
        private const val ADD_STRING = "add_string"
        /**
         * Fallback limit, used when the configured maximum is zero or negative.
         */
        private const val MAX_COUNT = 9
        private const val TYPE_ITEM = 1
        private const val TYPE_ADD = 2
        /**
         * Request code used when asking for the storage permissions.
         */
        const private val READ_SD_CARDA = 207
    }

    private val adapter: PhotoAdapter

    /**
     * A LinkedList is used for peekLast and removeLast; it holds at most one sentinel, at the end.
     */
    private val imgList = LinkedList<String>()

    private var maxCount = MAX_COUNT

    private var canChooseGif = false

    init {
        val mLayoutManager = GridLayoutManager(context, 3)
        // The horizontal gap is the screen width minus 12dp margins on both sides and three 110dp
        // cells, split across two gaps; at 1080px and density 3 that is (1080 - 72 - 990) / 2 =
        // 9px.
        addItemDecoration(SpaceItemDecoration(
                DisplayUtils2.dp2px(context, 8.5f),    //水平分割线高度
                (DisplayUtils2.getScreenWidth(context) - DisplayUtils2.dp2px(context, 12f) * 2 - DisplayUtils2.dp2px(context, 110f) * 3) / 2,//垂直分割线宽度
                false))
        adapter = PhotoAdapter()
        layoutManager = mLayoutManager
        setAdapter(adapter)
        // The sentinel is added before any data so an empty grid still shows the add tile.
        imgList.add(ADD_STRING)
        maxCount = ServiceCenter.get(ICommunitySvr::class.java).communitySession.publishLimitInfo.maxSelectMediaNum
        // The on/off switch read here decides in getChooseType whether GIFs are offered in the
        // picker.
        canChooseGif = ServiceCenter.get(IAppService::class.java).appSession.getOnOffStatus(97)
        if (maxCount <= 0) {
            maxCount = MAX_COUNT
        }
    }

    /**
     * With only the sentinel present, the paths go at index 0; otherwise they go at size - 1, just
     * before the trailing sentinel.
     */
    fun setData(list: List<String>) {
        if (imgList.size == 1) {
            imgList.addAll(0, list)
        } else {
            imgList.addAll(imgList.size - 1, list)
        }
        // Example with maxCount 9: 8 paths plus the sentinel, plus 1 new path, gives 10 entries,
        // so the last entry (the sentinel) is removed, leaving 9 paths and no add tile.
        if (imgList.size == maxCount + 1) {
            imgList.removeLast()
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * The result is either the backing list or a subList view of it, so later edits to the grid
     * show through.
     */
    fun getImgList(): List<String> {
        // When the last entry is not the add entry, every entry is a path; otherwise the last
        // entry is the add entry and is left out.
        return if (imgList.peekLast() != ADD_STRING) {
            imgList
        } else {
            imgList.subList(0, imgList.size - 1)
        }
    }

    inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return imgList.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (ADD_STRING == imgList[position]) TYPE_ADD else TYPE_ITEM
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_ADD) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.trend_photo_add_view, parent, false)
                val holder = AddPhotoViewHolder(view)
                holder
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.trend_photo_view, parent, false)
               PhotoViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PhotoViewHolder) {
                val context = holder.photoView.context
                // The path is captured here so the full-screen viewer opens the image bound at
                // this row.
                val s = imgList[position]
                val default = drawable.skin_ic_square_dark_placeholder
                GlideLoader.load(holder.itemView.context, imgList[position], default, 5f, holder.photoView)
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The cast requires the view to sit in an Activity context; any other
                        // context throws.
                        val activity = holder.itemView.context as Activity
                        val intent = Intent(activity, ShowBigImage::class.java)
                        intent.putExtra("bigimag", 1)
                        intent.putExtra("fileName", "feedback")
                        intent.putExtra("picUrl", s)
                        intent.putExtra("photoType", "face")
                        activity.startActivity(intent)
                    }
                })
                // The position is fixed at bind time and is kept current only because every list
                // change calls notifyDataSetChanged, which rebinds all rows.
                holder.delPhotoView.setOnClickListener(DeleteClickListener(this, position))

                // GIF detection is a case-sensitive check of the path's file extension, for ".gif"
                // or ".GIF" only.
                if (s.endsWith(".gif") || s.endsWith(".GIF")) {
                    holder.gifTag.visibility = View.VISIBLE
                } else {
                    holder.gifTag.visibility = View.GONE
                }

            } else if (holder is AddPhotoViewHolder) {
                // An add tile at index maxCount would follow a full set of photos, so it is hidden
                // and gets no click listener.
                if (position == maxCount) {
                    holder.itemView.visibility = View.GONE
                    return
                }
                holder.itemView.visibility = View.VISIBLE
                holder.itemView.setOnClickListener(AddClickListener(this))
            }
        }

        /**
         * On API 23 and up, both storage permissions must be held before the gallery opens. If
         * either is missing, the top activity is asked with READ_SD_CARDA and the gallery does not
         * open in this call. The `!!` throws when the stack has no top activity.
         */
        fun checkPermission() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val perm = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                if (EasyPermissions.hasPermissions(this@TrendPublishPhotoView.context, *perm)) {
                    browseGallery()
                } else {
                    val pStack = BaseApp.gStack
                    val activity = pStack.topActivity!!
                    EasyPermissions.requestPermissions(activity, "该功能需要相关权限", READ_SD_CARDA, *perm)

                }
            } else {
                browseGallery()
            }
        }

        private fun browseGallery() {
            // The chain only sets picker options and launches nothing. The remaining count
            // subtracts itemCount, which includes the sentinel, so the + 1 cancels it: 3 photos
            // plus the add tile gives 9 - 4 + 1 = 6.
            Matisse.from(context as Activity)
                    .choose(getChooseType())
                    .countable(true)
                    .maxSelectable(maxCount - itemCount + 1)
                    .theme(style.Matisse_Dracula)
                    .imageEngine(GlideEngine())
            forResult(REQ_ADD_PHOTO)

        }

        /**
         * The picker starts from the stack's top activity, so that activity receives the result;
         * with no top activity, nothing happens.
         */
        private fun forResult(requestCode: Int) {
            val pStack = BaseApp.gStack
            val activity = pStack.topActivity
            if (activity != null) {
                val intent = Intent(activity, MatisseActivity2::class.java)
                activity.startActivityForResult(intent, requestCode)
            }
        }

        /**
         * With the switch on, every image type from MimeType.ofImage is allowed, GIF included;
         * otherwise only the four still formats listed below.
         */
        private fun getChooseType(): Set<MimeType> {
            return if (canChooseGif) {
                MimeType.ofImage()
            } else {
                EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP)
            }
        }

        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        inner class PhotoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            lateinit var photoView: ImageView
            lateinit var delPhotoView: ImageView
            lateinit var gifTag: ImageView

            init {
                photoView = v.findViewById(R.id.trend_photo)
                delPhotoView = v.findViewById(R.id.trend_del_photo)
                gifTag = v.findViewById(R.id.trend_gif_tag)
            }
        }

        inner class AddPhotoViewHolder(v: View) : RecyclerView.ViewHolder(v)
    }

    /**
     * Holds the adapter explicitly because, as a non-inner class, it has no reference to the outer
     * view.
     */
    private class AddClickListener(private val adapter: PhotoAdapter) : View.OnClickListener {
        override fun onClick(view: View) {
            adapter.checkPermission()
        }
    }

    private inner class DeleteClickListener(private val adapter: PhotoAdapter, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // This removes the entry at the position captured when the row was last bound.
            imgList.removeAt(position)
            // a full list has no add entry, so bring it back once a photo is removed
            if (!imgList.contains(ADD_STRING)) {
                imgList.add(ADD_STRING)
            }
            // A full refresh rebinds every row, so each delete listener gets the position that
            // matches the shortened list.
            adapter.notifyDataSetChanged()
        }
    }
}
