package com.vellara.app.push.accostrecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vellara.app.R;

import proto.nano.IntimateProto;

/**
 * The accost-recommend popup's content for the recommended players it was given (the list message
 * carries no fields in the tree, so only the close button shows); the close button closes the
 * dialog through its callback.
 */
public class AccostRecommendView extends FrameLayout {
    public AccostRecommendView(Context context, IntimateProto.RecommendList recommendList, RecommendCallback callback) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.push_accost_recommend_view, this, true);
        findViewById(R.id.accost_recommend_close_tv).setOnClickListener(v -> callback.dismissDialog());
    }
}
