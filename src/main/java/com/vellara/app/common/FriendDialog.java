/*
 * Invitation dialog that shows the inviter's avatar, a message, the relation name and its
 * duration, with accept and reject buttons. Callers set the content, relation and avatar through
 * the setters; onUpdate renders them and wires each button to the InviteDialogListener when one is
 * set before dismissing. It fills the window width and ignores touches outside it.
 */
package com.vellara.app.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garradex.miya.service.app.PathData;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;

public class FriendDialog extends ShowDialog
{

    private int buttonMode = 3;
    private CharSequence content;
    private CharSequence relation;
    /**
     * A count of days; any value of 0 or less is shown with the permanent label.
     */
    private int relationDays;
    private CharSequence acceptText = "接受邀请";
    private CharSequence rejectText = "狠心拒绝";
    private String avatarId;
    private InviteDialogListener listener;

    public FriendDialog(Context context, InviteDialogListener listener)
    {
        super(context);
        this.listener = listener;
        if (this.listener == null)
        {
            buttonMode = 0;
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.friend_dialog;
    }

    @Override
    public void onUpdate(DialogHelper dh)
    {
        widthScale(1f);
        // Touches outside do not close the dialog, so the user has to use one of the buttons.
        setCanceledOnTouchOutside(false);
        dh.setText(R.id.tvContent, content);
        dh.setText(R.id.btnNegative, rejectText);
        dh.setText(R.id.btnPositive, acceptText);
        dh.setText(R.id.relationTv, relation);
        // a non-positive day count means the relation never expires
        String relationDaysStr = relationDays > 0 ? relationDays + "天" : "永久";
        dh.setText(R.id.relationTimeTv, relationDaysStr);
        ImageView ivHead = (ImageView) dh.getView(R.id.ivIcon);
        // The avatar URL is built from avatarId with a second argument of 0; the placeholder
        // drawable appears while it loads.
        String realUrl = PathData.getHeadImgUrl(avatarId, 0);
        ImageLoader.getInstance().displayImage(ivHead, realUrl, com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);

        dh.setOnClickListener(R.id.btnPositive, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onAccept();
                }
                // The dialog dismisses after either choice, whether or not a listener is set.
                dismiss();
            }
        });

        dh.setOnClickListener(R.id.btnNegative, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onReject();
                }
                dismiss();
            }
        });
    }

    public FriendDialog setContent(CharSequence content)
    {
        this.content = content;
        return this;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained; the name and
     * the day count are always set together.
     */
    public void setRelation(String relation, int days)
    {
        this.relation = relation;
        this.relationDays = days;
    }

    public FriendDialog setAvatarId(String avatarId)
    {
        this.avatarId = avatarId;
        return this;
    }

    public FriendDialog setAcceptText(String positiveText)
    {
        this.acceptText = positiveText;
        return this;
    }

    public FriendDialog setRejectText(String negativeText)
    {
        this.rejectText = negativeText;
        return this;
    }

    public interface InviteDialogListener
    {
        void onAccept();

        void onReject();
    }

}
