/*
 * Banner view that lists half-love cards and opens the half-love dialog when one is tapped. The
 * view inflates its layout on construction. setView sets up the banner with an adapter over mData.
 * showView fetches cards for the user's sex, appends them to mData and notifies the adapter, so
 * setView must run first for the update to reach the banner.
 */
package com.vellara.app.hall.hall.yule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.user.IUserService
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.hall.R
import com.vellara.app.utils.ViewHelper
import com.vellara.app.widgets.banner.adapter.BannerAdapter
import com.vellara.app.widgets.banner.listener.OnBannerListener
import com.vellara.service.protocol.suspends.HalfLoveProtocol
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.ClickThrottle
import com.dalvenix.core.util.PopManager

import kotlinx.android.synthetic.main.half_love_banner_view.view.*

import proto.model.HalfLoveProto

class HalfLoveBannerView : MvpBaseView<HalfLoveBannerContract, HalfLoveBannerPresenter>, HalfLoveBannerContract {
    private val clickFilter  = ClickThrottle()
    /**
     * Handed to the adapter in setView; showView appends to this same list and then notifies the
     * adapter.
     */
    var mData: MutableList<HalfLoveProto.HalfLoveCard>  = mutableListOf()


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The layout is attached to this view, so mBannerView and other synthetic view references
     * resolve against it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.half_love_banner_view, this, true)
    }

    override fun createPresenter(): HalfLoveBannerPresenter = newPresenter()

    /**
     * Enables swiping, automatic looping and horizontal paging.
     */
    override fun setView() {
        mBannerView?.setUserInputEnabled(true)
        mBannerView?.isAutoLoop(true)
        mBannerView?.setOrientation(RecyclerView.HORIZONTAL)
        val adapter = HalfLoveBannerAdapter(mData)
        adapter.setOnBannerListener(object : OnBannerListener<Any?> {
            override fun OnBannerClick(data: Any?, position: Int) {
                // Taps that the throttle flags within its 700 ms window are ignored, which keeps
                // repeated taps from opening extra dialogs.
                if (clickFilter.isFastClick(this@HalfLoveBannerView, 700)) {
                    return
                }
                // Every card opens the same dialog; the tapped data and position are not used.
                PopManager.show(HalfLoveDialogCallback())
            }

        })
        mBannerView?.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
    }

    protected fun newPresenter(): HalfLoveBannerPresenter {
        return HalfLoveBannerPresenter()
    }

    override fun showView() {
        // Loads the banner cards for the current user's sex
        launch {
            val iUserService = ServiceCenter.get(IUserService::class.java) as IUserService
            val sex = iUserService.userSession.masterProfile.getSex()
            // The request passes the user's sex along with fixed arguments 0 and null.
            val result = HalfLoveProtocol.INSTANCE.getCardList(sex, 0, null)
            if (result.isSuccess) {
                val cardList = result.res?.cards
                // A null or empty card list leaves mData and the banner as they were; on failure,
                // the server message is shown instead.
                if (!cardList.isNullOrEmpty()) {
                    result.res?.cards?.let {
                        mData.addAll(it)
                        // Cards are appended and not replaced, so each successful call adds to the
                        // cards already shown.
                        mBannerView?.adapter?.notifyDataSetChanged()
                    }
                }
            } else {
                Toast2.show(result.msg)
            }
        }

        ViewHelper.onViewShow(this)
    }

    /**
     * Binds each card's image into a GlideImageView page that fills the banner.
     */
    class HalfLoveBannerAdapter(mDatas: List<HalfLoveProto.HalfLoveCard>) : BannerAdapter<HalfLoveProto.HalfLoveCard, HalfLoveBannerAdapter.BannerViewHolder>(mDatas) {
        private var context : Context? = null

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
            // The context is taken from the parent here, and onBindView depends on it, so binding
            // does nothing before a holder has been created.
            context = parent?.context
            // Because the view is inflated with no parent, it has no layout params, so
            // MATCH_PARENT params are set explicitly to make the page fill the banner.
            val view = LayoutInflater.from(context).inflate(R.layout.item_half_love_banner_layout,null)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.layoutParams = params
            return BannerViewHolder(view)
        }

        override fun onBindView(holder: BannerViewHolder?, data: HalfLoveProto.HalfLoveCard?, position: Int, size: Int) {
            context?:return
            val request = holder?.bannerImage?.request(context!!)
            val imagePath = data?.image?:""
            // The card's image path goes through PathData.getCdnImagePath before loading; a null
            // card or image gives an empty path.
            request?.load(PathData.getCdnImagePath(imagePath))
        }

        class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val bannerImage: GlideImageView

            init {
                bannerImage = view.findViewById(R.id.bannerIv)
            }
        }

    }
}
