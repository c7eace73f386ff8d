/*
 * Shows several game cards in a bottom dialog as pages of a ViewPager, with a strip of game title
 * tabs linked to the pager through ViewPagerHelper.bind. The tab adapter and the page adapter both
 * read gameCardInfoList by position, so tab i and page i describe the same card, and tapping a tab
 * moves the pager to that page. Each page shows the card's game background, match counts from
 * recordMap looked up by gameId, and a list of the card's attributes. The pager opens on
 * initialPosition, capped at the list size.
 */
package com.vellara.app.user.ui.visitingcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dianyun.ui.indicateView.MagicIndicator;
import com.dianyun.ui.indicateView.ViewPagerHelper;
import com.dianyun.ui.indicateView.a.a.a_2;
import com.dianyun.ui.indicateView.a.a.a.a;
import com.dianyun.ui.indicateView.a.a.a.c_2;
import com.dianyun.ui.indicateView.a.a.a.d;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.room.IRoomBasicMgr;
import com.garradex.miya.service.room.IRoomService;
import com.vellara.module.api.service.KingResultService;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.modules.user.R;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.adapter.ListPagerAdapter;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import proto.nano.GangUpProto;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameCardMultiDialog extends BottomDialog {
    /**
     * Both the tabs and the pages are built from this list, and its size sets the tab count.
     */
    private final List<GangUpProto.GameCardInfo> gameCardInfoList;
    /**
     * Match records keyed by game id; may be null, in which case every page shows zero counts.
     */
    private final Map<Integer, GangUpProto.GameRecord> recordMap;

    public final List<GangUpProto.GameCardInfo> getGameCardInfoList() {
        return this.gameCardInfoList;
    }

    public final Map<Integer, GangUpProto.GameRecord> getRecordMap() {
        return this.recordMap;
    }

    public GameCardMultiDialog(Context context, List<GangUpProto.GameCardInfo> gameCardInfoList, Map<Integer, GangUpProto.GameRecord> recordMap, int initialPosition) {
        super(context);
        this.gameCardInfoList = gameCardInfoList;
        this.recordMap = recordMap;
        this.initialPosition = initialPosition;
    }

    /**
     * The requested start page; onUpdate caps it at the list size before using it.
     */
    private final int initialPosition;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_bounty_game_card_multi;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the dialog starts, the window background is made transparent so only the
        // layout's own drawing shows.
        Window window = GameCardMultiDialog.this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onUpdate(DialogHelper dialogHelper) {
        if (dialogHelper != null) {
            ImageView ivClose = (ImageView) dialogHelper.getView(R.id.closeIv);
            if (ivClose != null) {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        GameCardMultiDialog.this.dismiss();
                    }
                });
            }
        }


        if (dialogHelper != null) {
            // The setup is nested, so tabs and pages are configured only when the pager and the
            // indicator views both exist; otherwise only the close button works.
            final ViewPager viewPager = (ViewPager) dialogHelper.getView(R.id.vpGameCard);
            if (viewPager != null) {
                MagicIndicator indicate = (MagicIndicator) dialogHelper.getView(R.id.indicator);
                if (indicate != null) {
                    a_2 commonNavigator = new a_2(getContext());
                    commonNavigator.setAdjustMode(true);
                    a adapter = new a() {
                        public int getCount() {
                            return GameCardMultiDialog.this.getGameCardInfoList().size();
                        }

                        // Builds one title tab per card, taking the game name from the card's
                        // bounty configuration and falling back to an empty string when the
                        // configuration or its name is missing.
                        public d getTitleView(Context context, final int position) {
                            GangUpProto.GameCardInfo gameCardInfo = GameCardMultiDialog.this.getGameCardInfoList().get(position);
                            GangUpProto.BountyConfig bountyConfig = ((KingResultService) ServiceCenter.get(KingResultService.class)).getBountyConfManager().getBountyConfig(gameCardInfo.gameId);
                            GameCardTitleView presenter = new GameCardTitleView(GameCardMultiDialog.this.getContext());
                            String gameName;
                            if (bountyConfig == null || (gameName = bountyConfig.gameName) == null) {
                                gameName = "";
                            }
                            presenter.setGameName(gameName);
                            ChairMessages.GameConf gameConf = null;
                            String icon = null;

                            // The icon URL comes from scanning the room's game configurations for
                            // the first entry whose gameName equals this name. HashMap iteration
                            // order decides the winner if names repeat, and icon stays null when
                            // nothing matches.
                            Object service = ServiceCenter.get(IRoomService.class);
                            Intrinsics.checkNotNullExpressionValue(service, "SC.get(IRoomService::class.java)");
                            IRoomBasicMgr roomBasicMgr = ((IRoomService) service).getRoomBasicMgr();
                            Intrinsics.checkNotNullExpressionValue(roomBasicMgr, "SC.get(IRoomService::class.java).roomBasicMgr");
                            HashMap<?, ChairMessages.GameConf> gameConfList = roomBasicMgr.getRoomBasicConfigManager().getGameConfList();
                            Set<? extends Map.Entry<?, ChairMessages.GameConf>> entries = gameConfList.entrySet();
                            for (Map.Entry<?, ChairMessages.GameConf> it : entries) {
                                if (Intrinsics.areEqual(it.getValue() != null ? it.getValue().gameName : null, gameName)) {
                                    gameConf = it.getValue();
                                    icon = gameConf != null ? gameConf.icon : null;
                                    break;
                                }
                            }

                            // The resolver always supplies a bundled drawable alongside the
                            // possibly null icon; an empty name falls through to its last branch.
                            presenter.setGameIcon(icon, iconResolver.getIconResId(gameName));

                            // position is captured as final, so each tab moves the pager to its
                            // own page.
                            presenter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    viewPager.setCurrentItem(position);
                                }
                            });
                            return presenter;
                        }

                        // Only the title views are supplied to the navigator; no indicator object
                        // is returned.
                        public c_2 getIndicator(Context context) {
                            return null;
                        }
                    };

                    commonNavigator.setAdapter(adapter);
                    indicate.setNavigator(commonNavigator);
                    ViewPagerHelper.bind(indicate, viewPager);

                    viewPager.setAdapter(new ListPagerAdapter<GangUpProto.GameCardInfo>(gameCardInfoList) {
                        @Override
                        public View createView(GangUpProto.GameCardInfo gameCardInfo, int position) {
                            // Each page inflates its own item layout. all, win and failed stay 0
                            // unless a record is found for the card's game.
                            View view = View.inflate(GameCardMultiDialog.this.getContext(), R.layout.dialog_bounty_game_card_item_view, null);

                            int all = 0;
                            int win = 0;
                            int failed = 0;

                            if (gameCardInfo != null) {
                                GangUpProto.BountyConfig bountyConfig = ((KingResultService) ServiceCenter.get(KingResultService.class)).getBountyConfManager().getBountyConfig(gameCardInfo.gameId);
                                if (bountyConfig != null) {
                                    GlideImageView glideImageView = (GlideImageView) view.findViewById(R.id.ivGameBg);
                                    if (glideImageView != null) {
                                        GlideImageView request = glideImageView.request();
                                        if (request != null) {
                                            request.load(PathData.getCdnImagePath(bountyConfig.bgImage));
                                        }
                                    }
                                }

                                Map<Integer, GangUpProto.GameRecord> recordMap = GameCardMultiDialog.this.getRecordMap();
                                // The card's gameId is the map key; a missing record leaves all
                                // three counts at 0.
                                GangUpProto.GameRecord bkBean = recordMap != null ? recordMap.get(gameCardInfo.gameId) : null;

                                if (bkBean != null) {
                                    // For gameType 1 the second figure is the kill count, and for
                                    // every other type it is the win count. For example, a record
                                    // with killCount 12 and winCount 5 shows 12 for type 1 and 5
                                    // for type 2.
                                    if (gameCardInfo.gameType == 1) {
                                        win = bkBean.killCount;
                                    } else {
                                        win = bkBean.winCount;
                                    }
                                    all = bkBean.totalCount;
                                    failed = bkBean.escapeCount;
                                }
                            }

                            // A null card gets the bare inflated layout. After this point
                            // gameCardInfo is non-null, so the null checks below always take their
                            // non-null branch.
                            if (gameCardInfo == null) {
                                return view;
                            }

                            boolean isComplete = gameCardInfo != null ? gameCardInfo.gameType == 1: false;
                            // The label uses the same gameType 1 test as the counters above, so
                            // the label and the number always match.
                            String winTxt = isComplete ? "人头数": "胜场";
                            TextView recordTv = (TextView) view.findViewById(R.id.tvRecord);
                            // The escape count is only shown outside the kill-count mode
                            recordTv.setText(Html.fromHtml("总参赛：<font color= '#FFFFFF'>" + all + "</font>  " + winTxt +
                                    "：<font color= '#FFFFFF'>" + win + "</font> " +
                                    (!isComplete ? "<br>逃跑：<font color= '#FFFFFF'>" + failed + "</font> " : "")));


                            GangUpProto.GameCardAttr[] attrList = gameCardInfo != null ? gameCardInfo.attrs : null;
                            List<GangUpProto.GameCardAttr> arrLists = attrList != null ? ArraysKt.toList(attrList) : null;

                            // Each page builds its own attribute adapter; when attrs is null, the
                            // RecyclerView is left without an adapter or divider.
                            if (arrLists != null) {
                                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvAttr);
                                recyclerView.setLayoutManager(new LinearLayoutManager(GameCardMultiDialog.this.getContext()));
                                GameCardAttrAdapter adapter = new GameCardAttrAdapter();

                                adapter.setItems(gameCardInfo.attrs != null ? ArraysKt.toList(gameCardInfo.attrs) : null);
                                RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.rvAttr);
                                recyclerView2.setAdapter(adapter);

                                RecyclerView recyclerView3 = (RecyclerView) view.findViewById(R.id.rvAttr);
                                // The divider spacing is given as 13dp, converted to pixels with
                                // ScreenUtils.
                                recyclerView3.addItemDecoration(new ColorDividerDecoration(GameCardMultiDialog.this.getContext(), 1, ScreenUtils.dpToPx(13f), 0));
                            }

                            return view;
                        }
                    });

                    // An initialPosition above the list size is capped at the size; for example, 5
                    // with three cards passes 3.
                    viewPager.setCurrentItem(Math.min(initialPosition, gameCardInfoList.size()));

                }
            }
        }
    }

    /**
     * A stateless helper with a private constructor, reached through the static iconResolver
     * field.
     */
    public static final class GameIconResolver {
        private GameIconResolver() {
        }

        /**
         * Tests the game name for each key as a case-sensitive substring, in order, so a name
         * containing two keys gets the first match. The first key and the no-match case return the
         * same drawable, and a null name fails the parameter check.
         */
        public final int getIconResId(String gameName) {
            Intrinsics.checkNotNullParameter(gameName, "gameName");
            if (StringsKt.contains((CharSequence) gameName, (CharSequence) "王者", false)) {
                return com.vellara.skin.R.drawable.game_icon_default_wangzhe;
            } else if (StringsKt.contains((CharSequence) gameName, (CharSequence) "联盟", false)) {
                return com.vellara.skin.R.drawable.game_icon_default_lol;
            } else if (StringsKt.contains((CharSequence) gameName, (CharSequence) "和平", false)) {
                return com.vellara.skin.R.drawable.game_icon_default_heping;
            } else {
                return com.vellara.skin.R.drawable.game_icon_default_wangzhe;
            }
        }
    }

    /**
     * The shared instance used by every title tab; it holds no state.
     */
    public static final GameIconResolver iconResolver = new GameIconResolver();
}
