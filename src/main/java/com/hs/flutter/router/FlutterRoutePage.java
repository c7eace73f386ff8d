/*
 * Looks up a router link's "dyaction" query value in a fixed table of Flutter page ids and opens
 * that page through the feature api. Every query parameter of the link goes along as a string page
 * parameter, and a link whose dyaction is missing or not in the table opens nothing.
 */
package com.hs.flutter.router;

import android.content.Context;
import android.net.Uri;

import com.dalvenix.core.service.ServiceCenter;
import com.hs.app.featureApi.FeatureApi;
import com.vellara.app.common.router.RouterAction;

import java.util.HashMap;
import java.util.Map;

import proto.client.nano.Flutter;

/**
 * The router actions FlutterApi registers: each opens its Flutter page, with the link's query as
 * the page's parameters.
 */
public final class FlutterRoutePage implements RouterAction {
    /**
     * Keys are dyaction values; "match_page" and "love_match" both lead to Flutter.MatchPage.
     */
    static final Map<String, Integer> PAGES = new HashMap<>();

    static {
        PAGES.put("do_real_auth", Flutter.RealAuthPage);
        PAGES.put("my_auth", Flutter.MyVerificationPage);
        PAGES.put("match_page", Flutter.MatchPage);
        PAGES.put("bounty_page", Flutter.BountyMainPage);
        PAGES.put("BountyMatchRankPage", Flutter.BountyMatchRankPage);
        PAGES.put("bounty_result_page", Flutter.BountyGameResultPage);
        PAGES.put("bind_game_account", Flutter.BindGameAccountPage);
        PAGES.put("bounty_record", Flutter.BountyGameRecordPage);
        PAGES.put("love_match", Flutter.MatchPage);
    }

    @Override
    public void onAction(Context context, Uri uri) {
        // A link without dyaction gives null here, and no null key is ever put, so such a link is
        // ignored like an unknown action.
        Integer page = PAGES.get(uri.getQueryParameter("dyaction"));
        if (page == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // For "?dyaction=bounty_page&id=7" the page gets {dyaction: "bounty_page", id: "7"}; a
        // repeated name keeps only its first value.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        ServiceCenter.get(FeatureApi.class).getFlutterApi().openFlutterPage(page, params);
    }
}
