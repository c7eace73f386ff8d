/*
 * Shows one game card in a bottom dialog with a transparent window background: a close button, a
 * background image from the bounty configuration of the card's game, and up to three attribute
 * rows. onUpdate decides how many of the three fixed rows to show from the attribute count. It
 * fills each row with the attribute name and a "/"-joined list of its value names, built by the
 * shared AttrFormatter. When the card is null, only the close button is wired. Attributes after
 * the third are never displayed.
 */
package com.vellara.app.user.ui.visitingcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garradex.miya.service.app.PathData;
import com.vellara.module.api.service.KingResultService;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.user.R;
import com.vellara.app.utils.ViewUtils;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.GangUpProto;

import kotlin.collections.ArraysKt;

import java.util.List;

public final class GameCardDialog extends BottomDialog {

    public GameCardDialog(Context context, GangUpProto.GameCardInfo gameCardInfo) {
        super(context);
        this.gameCardInfo = gameCardInfo;
    }

    /**
     * May be null; onUpdate then wires only the close button and leaves the rows as the layout
     * defines them.
     */
    private final GangUpProto.GameCardInfo gameCardInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_bounty_game_card;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each time the dialog starts, the window background is replaced with a transparent
        // drawable, so only the layout's own drawing is visible.
        Window window = GameCardDialog.this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onUpdate(DialogHelper dialogHelper) {
        if (dialogHelper != null) {
            // The close icon is looked up through the helper and dismisses the dialog when tapped.
            ImageView ivClose = (ImageView) dialogHelper.getView(R.id.closeIv);
            if (ivClose != null) {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        dismiss();
                    }
                });
            }
        }

        if (gameCardInfo != null) {
            // The bounty configuration is fetched by the card's gameId through ServiceCenter; a
            // null result leaves the background image unloaded, while the attribute rows are still
            // filled.
            GangUpProto.BountyConfig bountyConfig = ((KingResultService) ServiceCenter.get(KingResultService.class)).getBountyConfManager().getBountyConfig(gameCardInfo.gameId);
            if (bountyConfig != null) {
                GlideImageView glideImageView = (GlideImageView) GameCardDialog.this.findViewById(R.id.gameBgView);
                if (glideImageView != null) {
                    GlideImageView request = glideImageView.request();
                    if (request != null) {
                        // bgImage is passed through PathData.getCdnImagePath before it is loaded
                        // into the view.
                        request.load(PathData.getCdnImagePath(bountyConfig.bgImage));
                    }
                }
            }

            GangUpProto.GameCardAttr[] attrList = gameCardInfo.attrs;
            // The array is copied to a list only to test for emptiness and size; the rows below
            // read gameCardInfo.attrs directly by index.
            List<GangUpProto.GameCardAttr> sortedAttrList = attrList != null ? ArraysKt.toList(attrList) : null;

            // True when attrs is null or empty: all three rows are hidden and the method returns
            // before any text is set.
            if (sortedAttrList != null && !sortedAttrList.isEmpty() ? false: true) {
                LinearLayout linearLayout1 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView1);
                if (linearLayout1 != null) {
                    ViewUtils.ViewVisibilityUtils.hide(linearLayout1);
                }

                LinearLayout linearLayout2 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView2);
                if (linearLayout2 != null) {
                    ViewUtils.ViewVisibilityUtils.hide(linearLayout2);
                }

                LinearLayout linearLayout3 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView3);
                if (linearLayout3 != null) {
                    ViewUtils.ViewVisibilityUtils.hide(linearLayout3);
                }
                return;
            }
            // Three or more attributes: all rows are shown and filled from indices 0 to 2, so a
            // card with five attributes still shows only the first three.
            if (sortedAttrList.size() > 2) {
                LinearLayout linearLayout1 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView1);
                if (linearLayout1 != null) {
                    ViewUtils.ViewVisibilityUtils.show(linearLayout1);
                }

                LinearLayout linearLayout2 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView2);
                if (linearLayout2 != null) {
                    ViewUtils.ViewVisibilityUtils.show(linearLayout2);
                }

                LinearLayout linearLayout3 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView3);
                if (linearLayout3 != null) {
                    ViewUtils.ViewVisibilityUtils.show(linearLayout3);
                }

                TextView tv1 = (TextView) GameCardDialog.this.findViewById(R.id.attrNameTv1);
                if (tv1 != null) {
                    tv1.setText(gameCardInfo.attrs[0].name);
                }
                TextView tv2 = (TextView) GameCardDialog.this.findViewById(R.id.attrValue1);
                if (tv2 != null) {
                    // A null values array is passed as null, which joinAttrNames turns into an
                    // empty string, so the row shows its name with a blank value.
                    tv2.setText(attrFormatter.joinAttrNames(gameCardInfo.attrs[0].values != null ? ArraysKt.toList(gameCardInfo.attrs[0].values) : null));
                }

                TextView tv3 = (TextView) GameCardDialog.this.findViewById(R.id.attrNameTv2);
                if (tv3 != null) {
                    tv3.setText(gameCardInfo.attrs[1].name);
                }
                TextView tv4 = (TextView) GameCardDialog.this.findViewById(R.id.attrValue2);
                if (tv4 != null) {
                    tv4.setText(attrFormatter.joinAttrNames(gameCardInfo.attrs[1].values != null ? ArraysKt.toList(gameCardInfo.attrs[1].values) : null));
                }

                TextView tv5 = (TextView) GameCardDialog.this.findViewById(R.id.attrNameTv3);
                if (tv5 != null) {
                    tv5.setText(gameCardInfo.attrs[2].name);
                }
                TextView tv6 = (TextView) GameCardDialog.this.findViewById(R.id.attrValue3);
                if (tv6 != null) {
                    tv6.setText(attrFormatter.joinAttrNames(gameCardInfo.attrs[2].values != null ? ArraysKt.toList(gameCardInfo.attrs[2].values) : null));
                }

                return;
            }
            // Exactly two attributes: rows 1 and 2 are filled from indices 0 and 1, and row 3 is
            // hidden.
            if (sortedAttrList.size() > 1) {
                LinearLayout linearLayout1 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView1);
                if (linearLayout1 != null) {
                    ViewUtils.ViewVisibilityUtils.show(linearLayout1);
                }

                LinearLayout linearLayout2 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView2);
                if (linearLayout2 != null) {
                    ViewUtils.ViewVisibilityUtils.show(linearLayout2);
                }

                LinearLayout linearLayout3 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView3);
                if (linearLayout3 != null) {
                    ViewUtils.ViewVisibilityUtils.hide(linearLayout3);
                }

                TextView tv1 = (TextView) GameCardDialog.this.findViewById(R.id.attrNameTv1);
                if (tv1 != null) {
                    tv1.setText(gameCardInfo.attrs[0].name);
                }
                TextView tv2 = (TextView) GameCardDialog.this.findViewById(R.id.attrValue1);
                if (tv2 != null) {
                    tv2.setText(attrFormatter.joinAttrNames(gameCardInfo.attrs[0].values != null ? ArraysKt.toList(gameCardInfo.attrs[0].values) : null));
                }

                TextView tv3 = (TextView) GameCardDialog.this.findViewById(R.id.attrNameTv2);
                if (tv3 != null) {
                    tv3.setText(gameCardInfo.attrs[1].name);
                }
                TextView tv4 = (TextView) GameCardDialog.this.findViewById(R.id.attrValue2);
                if (tv4 != null) {
                    tv4.setText(attrFormatter.joinAttrNames(gameCardInfo.attrs[1].values != null ? ArraysKt.toList(gameCardInfo.attrs[1].values) : null));
                }

                return;
            }
            // Only the one-attribute case reaches this point, since the empty case returned
            // earlier, so row 1 is shown and filled and the other two are hidden.
            LinearLayout linearLayout1 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView1);
            if (linearLayout1 != null) {
                ViewUtils.ViewVisibilityUtils.show(linearLayout1);
            }

            LinearLayout linearLayout2 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView2);
            if (linearLayout2 != null) {
                ViewUtils.ViewVisibilityUtils.hide(linearLayout2);
            }

            LinearLayout linearLayout3 = (LinearLayout) GameCardDialog.this.findViewById(R.id.attrView3);
            if (linearLayout3 != null) {
                ViewUtils.ViewVisibilityUtils.hide(linearLayout3);
            }

            TextView tv1 = (TextView) GameCardDialog.this.findViewById(R.id.attrNameTv1);
            if (tv1 != null) {
                tv1.setText(gameCardInfo.attrs[0].name);
            }
            TextView tv2 = (TextView) GameCardDialog.this.findViewById(R.id.attrValue1);
            if (tv2 != null) {
                tv2.setText(attrFormatter.joinAttrNames(gameCardInfo.attrs[0].values != null ? ArraysKt.toList(gameCardInfo.attrs[0].values) : null));
            }
        }


    }

    /**
     * A stateless helper with a private constructor; its single instance is the static
     * attrFormatter field.
     */
    public static final class AttrFormatter {
        private AttrFormatter() {
        }

        // Joins the value names with "/"
        public final String joinAttrNames(List<GangUpProto.GameCardAttrValue> names) {
            // Null input gives an empty string. A separator follows every element except the last,
            // which is checked by index against names.size() - 1: names A, B, C give "A/B/C", and
            // a single name gives just that name.
            String result = "";
            if (names != null) {
                int index = 0;
                for (GangUpProto.GameCardAttrValue it : names) {
                    result += it.name;
                    if (index != names.size() - 1) {
                        result += "/";
                    }
                    index++;
                }
            }
            return result;
        }
    }

    /**
     * The shared instance used by onUpdate; it holds no fields, so all dialogs use it without
     * affecting each other.
     */
    public static final AttrFormatter attrFormatter = new AttrFormatter();
}
