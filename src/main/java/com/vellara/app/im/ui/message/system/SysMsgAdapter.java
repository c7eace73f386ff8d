/*
 * Binds a list of system message beans to RecyclerView rows, picking one of three layouts from
 * each bean's message type: type 2 gets a bounty card, type 3 an official card, and every other
 * type a general system card. onCreateViewHolder and onBindViewHolder both branch on that type,
 * the second through the holder's class, and general cards are filled by a chain of bind helpers.
 * Row clicks go to an ItemClickListener, which is read at click time, so it may be set before or
 * after binding. Bounty bottom buttons instead open their router URI directly through
 * RouterHelper.
 */
package com.vellara.app.im.ui.message.system;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.im.bean.MateMatchMsgBean;
import com.garradex.miya.service.im.bean.SysMsgBean;
import com.kerry.image.loader.ImageLoader;
import com.kerry.util.TimeUtils;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.im.R;
import com.vellara.app.widgets.button.GradientButton;
import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.log.Log2;

import java.util.List;

public class SysMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources and as the navigation context for bounty buttons.
     */
    private Context context;
    /**
     * Held by reference, so the owner must call the notify methods after changing it; null counts
     * as empty in getItemCount.
     */
    private List<SysMsgBean> msgList;
    private ItemClickListener listener;
    /**
     * When true, the icon view is hidden on bounty and general cards, after any other visibility
     * logic has run.
     */
    private boolean hideIcon;

    public SysMsgAdapter(Context context, List<SysMsgBean> msgList, boolean hideIcon) {
        this.context = context;
        this.msgList = msgList;
        this.hideIcon = hideIcon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 2 and 3 get their own layouts; any other value, including 1, falls through to the
        // general card.
        if (viewType == 2) {
            view = inflater.inflate(R.layout.im_list_bounty_msg_item, parent, false);
            return new BountyMsgHolder(view);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.list_official_msg_item, parent, false);
            return new OfficialMsgHolder(view);
        } else {
            view = inflater.inflate(R.layout.im_list_sys_item, parent, false);
            return new ViewHolder(view);
        }

    }

    /**
     * Returns the bean's raw message type, so RecyclerView keeps separate recycle pools for types
     * 2, 3 and the rest.
     */
    @Override
    public int getItemViewType(int position) {

        return msgList.get(position).getMsgType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The bean is captured as final so the click listeners below report the item that was
        // bound, not whatever sits at this position later.
        final SysMsgBean bean = msgList.get(position);

        if (viewHolder instanceof BountyMsgHolder) {
            BountyMsgHolder holder = (BountyMsgHolder) viewHolder;
            holder.titleText.setText(bean.getMsgTitle());
            holder.contentText.setText(bean.getContent());

            if (hideIcon) {
                holder.iconImg.setVisibility(View.GONE);
            }

            // An empty or null picture URL collapses the image instead of leaving an empty gap.
            if (TextUtils.isEmpty(bean.getPictureUrl())) {
                holder.pictureImg.setVisibility(View.GONE);
            } else {
                holder.pictureImg.setVisibility(View.VISIBLE);
                holder.pictureImg.getImageLoader().load(PathData.getCdnImagePath(bean.getPictureUrl()));
            }

            // Needs both a router and a label; if either is empty the button is hidden.
            if (!TextUtils.isEmpty(bean.getBottomRouter()) && !TextUtils.isEmpty(bean.getBottomText())) {
                holder.bottomButton.setVisibility(View.VISIBLE);
                holder.bottomButton.setText(bean.getBottomText());
                holder.bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A malformed router string or a failed navigation is caught here, so the
                        // tap does nothing instead of crashing.
                        try {
                            Uri uri = Uri.parse(bean.getBottomRouter());
                            RouterHelper.navigate(uri, SysMsgAdapter.this.context, new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                holder.bottomButton.setVisibility(View.GONE);
            }

        } else {
            // Official and general cards forward the whole row tap; bounty cards get no row
            // listener.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });

            if (viewHolder instanceof OfficialMsgHolder) {
                OfficialMsgHolder mViewHolder = (OfficialMsgHolder) viewHolder;
                Log2.log("mytag", bean.getMsgType() + ";" + bean.getMsgTitle() + ";" + bean.getPictureUrl() + ";" + bean.getContent());
                mViewHolder.titleText.setText(bean.getMsgTitle());
                mViewHolder.contentText.setText(bean.getContent());
                // Official cards load the picture into their icon view through the OSS CDN path,
                // not the general CDN path used by bounty cards.
                if (TextUtils.isEmpty(bean.getPictureUrl())) {
                    mViewHolder.iconImg.setVisibility(View.GONE);
                } else {
                    mViewHolder.iconImg.setVisibility(View.VISIBLE);
                    mViewHolder.iconImg.getImageLoader(viewHolder.itemView).load(PathData.getOssCdnUrl(bean.getPictureUrl()));
                }

            } else {
                ViewHolder holder = (ViewHolder) viewHolder;
                // The tag stores the adapter position for code that reads it back from the view.
                holder.itemView.setTag(position);

                holder.msgTime.setText(TimeUtils.formatTime(bean.getCreateDate()));
                // A fixed drawable is loaded for every general card; only its visibility differs
                // by type.
                holder.iconImg.getImageLoader(viewHolder.itemView).load(com.vellara.skin.R.drawable.im_icon_little_miya);

                // Must run before the hideIcon check so that hideIcon wins over the type-1
                // visibility rule.
                bindIconState(holder, bean);

                if (hideIcon) {
                    holder.iconImg.setVisibility(View.GONE);
                }
                bindTitle(holder, bean);
                bindContent(holder, bean);
                bindPicture(holder, bean);
                bindBottomLayout(holder, bean);

                // Runs last. It reads the accessory payload, which the earlier helpers ignore.
                bindReceiveButton(holder, bean);
            }

        }

    }

    /**
     * Type 1 shows the icon and its placeholder; any other type hides both and switches the body
     * to the white rounded background.
     */
    private void bindIconState(ViewHolder holder, SysMsgBean bean) {
        if (bean.getMsgType() == 1) {
            holder.iconImg.setVisibility(View.VISIBLE);
            holder.mPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            holder.iconImg.setVisibility(View.GONE);
            holder.mPlaceHolder.setVisibility(View.GONE);
            holder.sysBody.setBackground(ContextCompat.getDrawable(holder.sysBody.getContext(), com.vellara.skin.R.drawable.shape_bg_white_corner_10));
        }
    }

    /**
     * Tries two parsers on the accessory in order. If the first matches, the button reads
     * "receive" with its original background. Otherwise, if the second matches, it reads "already
     * received" with the alternate background. If neither matches, it is hidden.
     */
    private void bindReceiveButton(ViewHolder holder, final SysMsgBean bean) {
        MateMatchMsgBean content = MateMatchMsgBean.parseMateMatchOnlyBijouMessage(bean.getAccessory());
        if (content != null) {
            holder.mReceive.setVisibility(View.VISIBLE);
            // Restores the background captured when the holder was built, because a recycled
            // holder may still carry the alternate drawable.
            holder.mReceive.setBackground(holder.receiveBackground);
            holder.mReceive.setText(com.vellara.skin.R.string.im_sys_msg_receive);
        } else {
            MateMatchMsgBean receiveContent = MateMatchMsgBean.parseMateMatchOnlyBijouReceiveMessage(bean.getAccessory());
            if (receiveContent != null) {
                holder.mReceive.setText(com.vellara.skin.R.string.im_sys_msg_already_receive);
                holder.mReceive.setBackground(context.getResources().getDrawable(com.vellara.skin.R.drawable.im_sys_msg_btn_bg));
                holder.mReceive.setVisibility(View.VISIBLE);
            } else {
                holder.mReceive.setVisibility(View.GONE);
            }
        }

        // Attached whatever the button state is. It sends the same onItemClick as the row tap, so
        // the listener must tell a receive tap from a row tap by the bean itself.
        holder.mReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });

    }


    /**
     * Hides the message view when the content is empty. Otherwise it picks plain, HTML or
     * highlighted rendering, and any exception is reported to the crash proxy instead of ending
     * the bind.
     */
    private void bindContent(ViewHolder holder, final SysMsgBean bean) {
        try {
            if (TextUtils.isEmpty(bean.getContent())) {
                holder.sysMessage.setVisibility(View.GONE);
            } else {
                holder.sysMessage.setVisibility(View.VISIBLE);

                String message = bean.getContent();
                String href = bean.getHyperlink();

                // With a hyperlink present, HTML and trimming are skipped and the raw content is
                // used.
                if (!TextUtils.isEmpty(href)) {
                    // The hyperlink text is appended to the content and highlighted
                    String s = message + href;
                    SpannableString spannableString = new SpannableString(s);
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(com.vellara.skin.R.color.sys_msg_href_color));

                    // The span runs from the end of the content to the end of the joined text. For
                    // example, content "Tap " (4 chars) plus href "here" (4 chars) gives a span
                    // over indices 4 to 8. SPAN_INCLUSIVE_EXCLUSIVE extends the span to text
                    // inserted at its start.
                    spannableString.setSpan(span, bean.getContent().length(), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.sysMessage.setText(spannableString);
                } else {
                    // Any "<" character, even one that is not a real tag, sends the text through
                    // Html.fromHtml.
                    if (message.contains("<")) {
                        holder.sysMessage.setText(Html.fromHtml(message));
                    } else {

                        // Plain text is trimmed of surrounding whitespace.
                        holder.sysMessage.setText(message.trim());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashProxy.postCatchedException(e);
        }


    }


    /**
     * The picture and its mask text are handled separately, so the mask views follow only the mask
     * text, whether or not a picture is shown.
     */
    private void bindPicture(ViewHolder holder, final SysMsgBean bean) {
        if (TextUtils.isEmpty(bean.getPictureUrl())) {
            holder.sysImgLayout.setVisibility(View.GONE);
        } else {
            holder.sysImgLayout.setVisibility(View.VISIBLE);
            // The placeholder drawable is shown while the image loads or if it fails.
            ImageLoader.getInstance().displayImage(holder.sysImg, PathData.getOssCdnUrl(bean.getPictureUrl()), com.vellara.skin.R.drawable.skin_ic_default_rectangle_dark_placeholder);
            holder.sysImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the picture router as given, which may be null or empty; the
                        // listener decides what to do with it.
                        listener.onRouterClick(bean.getPictureRouter(), bean);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(bean.getMaskText())) {
            holder.sysMask.setVisibility(View.GONE);
            holder.mBottomMask.setVisibility(View.GONE);
        } else {
            holder.sysMask.setVisibility(View.VISIBLE);
            holder.mBottomMask.setVisibility(View.VISIBLE);
            holder.sysMask.setText(bean.getMaskText());
        }

    }


    /**
     * An empty title collapses its view so the content moves up.
     */
    private void bindTitle(ViewHolder holder, SysMsgBean bean) {
        if (TextUtils.isEmpty(bean.getMsgTitle())) {
            holder.sysTitle.setVisibility(View.GONE);
        } else {
            holder.sysTitle.setVisibility(View.VISIBLE);
            holder.sysTitle.setText(bean.getMsgTitle());
        }
    }

    /**
     * Only the bottom text decides visibility. An empty router still yields a clickable row, and
     * the listener receives the router as it is.
     */
    private void bindBottomLayout(ViewHolder holder, final SysMsgBean bean) {
        if (TextUtils.isEmpty(bean.getBottomText())) {
            holder.sysBottomLayout.setVisibility(View.GONE);
        } else {
            holder.sysBottomLayout.setVisibility(View.VISIBLE);
            holder.sysBottomTv.setText(bean.getBottomText());

            holder.sysBottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRouterClick(bean.getBottomRouter(), bean);
                    }
                }
            });
        }


    }


    /**
     * Null-safe count. RecyclerView only asks for types and bindings when the count is above zero.
     */
    @Override
    public int getItemCount() {
        if (msgList == null) {
            return 0;
        } else {
            return msgList.size();
        }
    }

    /**
     * May be called at any time; existing listeners read the field when a click happens, so they
     * pick up the new value.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_sys_img)
        ImageView sysImg;
        @BindView(R.id.fl_image)
        ConstraintLayout sysImgLayout;
        @BindView(R.id.tv_sys_message)
        TextView sysMessage;
        @BindView(R.id.tv_sys_img_mask)
        TextView sysMask;
        @BindView(R.id.tv_sys_title)
        TextView sysTitle;
        @BindView(R.id.tv_sys_bottom)
        TextView sysBottomTv;
        @BindView(R.id.rl_bottom_layout)
        RelativeLayout sysBottomLayout;
        @BindView(R.id.iv_icon)
        GlideImageView iconImg;
        @BindView(R.id.msg_time)
        TextView msgTime;
        @BindView(R.id.rl_sys_body)
        RelativeLayout sysBody;
        @BindView(R.id.img_bottom_mask)
        ImageView mBottomMask;
        @BindView(R.id.tv_img_btn)
        GradientButton mReceive;
        @BindView(R.id.place_holder_view)
        View mPlaceHolder;
        /**
         * Holds the receive button's layout background so it can be restored after the alternate
         * drawable was applied.
         */
        Drawable receiveBackground;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured right after binding, while the button still has its inflated background.
            receiveBackground = mReceive.getBackground();
        }
    }

    /**
     * Looks up views by id without annotations. The two time views are looked up but not filled by
     * this adapter.
     */
    class OfficialMsgHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        TextView timeText;
        TextView msgTimeText;
        GlideImageView iconImg;

        public OfficialMsgHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            contentText = itemView.findViewById(R.id.tvMsgContent);
            timeText = itemView.findViewById(R.id.tvTime);
            msgTimeText = itemView.findViewById(R.id.imMsgTime);
            iconImg = itemView.findViewById(R.id.ivImg);
        }
    }

    /**
     * Holder for the bounty layout. Its icon view is touched only when hideIcon is set.
     */
    class BountyMsgHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        GlideImageView pictureImg;
        GradientButton bottomButton;
        GlideImageView iconImg;

        public BountyMsgHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            contentText = itemView.findViewById(R.id.tvMsgContent);
            pictureImg = itemView.findViewById(R.id.ivImg);
            bottomButton = itemView.findViewById(R.id.btnBottom);
            iconImg = itemView.findViewById(R.id.ivIcon);
        }
    }


    /**
     * Callbacks from system card taps.
     */
    public interface ItemClickListener {

        /**
         * Fired by a row tap on official and general cards and by the receive button.
         */
        void onItemClick(SysMsgBean bean);

        /**
         * Fired by the picture and the bottom bar of general cards, each with its own router
         * string.
         */
        void onRouterClick(String router, SysMsgBean bean);

    }


}
