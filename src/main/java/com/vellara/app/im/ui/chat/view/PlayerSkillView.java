package com.vellara.app.im.ui.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garradex.miya.service.im.bean.FriendBean;
import com.vellara.app.im.R;

import proto.message.SkillProto;

/**
 * The skill card of a chat partner who takes orders: his name and how many skills he offers.
 */
public class PlayerSkillView extends FrameLayout {
    public PlayerSkillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.im_view_player_skill, this);
    }

    public void setData(SkillProto.Player player, FriendBean friend) {
        setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.tv_skill)).setText(getContext().getString(R.string.im_player_skills, friend.getNameAlisaFirst(), player.skillInfos.length));
    }
}
