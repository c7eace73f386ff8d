/*
 * Turns an order message into a notification bar. bindView parses the BillOrderMsg content into a
 * BillOrder kept in a field, and show(int), bindData and onItemClick all read that field, so the
 * parse has to happen before they are called. The order type, together with whether role equals 2,
 * picks the title and description, and the same pairing decides in show(int) whether the bar may
 * appear at all. bindData then shows the bar when either text is non-empty and removes it when
 * both are empty. A tap opens either a chat with the order's user or the order history screen.
 */
package com.vellara.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.app.notify.INotifyData;
import com.garradex.miya.service.im.bean.FriendBean;
import com.kerry.image.loader.ImageLoader;
import com.kerry.image.loader.ImageLoaderProvider;
import com.vellara.app.R;
import com.dalvenix.core.log.Log2;

import proto.message.SkillProto.BillOrder;
import proto.message.SkillProto.BillOrderMsg;
import proto.message.SkillProto.BillUser;

import java.io.Serializable;

public final class OrderSnackBar extends MiYaBaseSnackBar<BillOrderMsg> {
    /**
     * Parsed order shared by every handler here. It stays null until a parse succeeds, keeps its
     * earlier value when a later parse throws, and can also be replaced directly through
     * setBillOrder.
     */
    private BillOrder billOrder;

    public OrderSnackBar(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.item_tsnack_bar;
    }

    @Override
    public INotifyData<BillOrderMsg> getNotifyData() {
        return super.getNotifyData();
    }

    public final BillOrder getBillOrder() {
        return this.billOrder;
    }

    public final void setBillOrder(BillOrder billOrder) {
        this.billOrder = billOrder;
    }

    @Override
    public void onItemClick(View view) {
        // With no parsed order a tap does nothing.
        BillOrder billOrder = this.billOrder;
        if (billOrder != null) {
            // Every type except 23 opens the order history list, passing role as the
            // order_history_type extra; type 23 opens a chat with the order's user.
            if (billOrder.type != 23) {
                ARouter.getInstance().build("/order/history/OrderHistoryListActivity").withInt("order_history_type", billOrder.role).navigation();
            } else {
                BillUser billUser = billOrder.user;
                String nickname = null;
                // The uid goes through String.valueOf on a boxed Long, so a missing user gives the
                // text "null" rather than a null reference, while avatar and nickname stay null.
                String uid = String.valueOf(billUser != null ? Long.valueOf(billUser.uid) : null);
                BillUser billUser2 = billOrder.user;
                String avatar = billUser2 != null ? billUser2.avatar : null;
                BillOrder billOrder2 = this.billOrder;
                if (billOrder2 != null) {
                    BillUser billUser3 = billOrder2.user;
                    if (billUser3 != null) {
                        nickname = billUser3.nickname;
                    }
                }
                // The simple bean built from uid, avatar and nickname is passed to the chat screen
                // under the key FriendBean.
                FriendBean.SimpleBean simpleBean = FriendBean.createSimpleBean(uid, avatar, nickname);
                ARouter.getInstance().build("/im/ui/ChatActivity").withSerializable("FriendBean", (Serializable) simpleBean).navigation();
            }
        }
    }

    @Override
    public void bindView(INotifyData<BillOrderMsg> data) {
        super.bindView(data);
        // A parse failure is printed and logged under the OrderSvr_ tag but does not clear
        // billOrder, so an order parsed earlier would remain in the field.
        try {
            BillOrderMsg data2 = getData();
            this.billOrder = BillOrder.parseFrom(data2 != null ? data2.content : null);
        } catch (Exception e) {
            e.printStackTrace();
            Log2.debug("OrderSvr_", "OrderMsg parse error !! msg: %s", new Object[]{e.toString()});
        }
    }

    // Only order types whose message is meant for the current role are shown
    @Override
    public void show(int i) {
        // Types 21, 28, 60 and 37 reach super.show unless role is 2, while types 23, 62, 31, 63
        // and 36 reach it only when role is 2. Any other type, and a null order (whose type is
        // null), never reaches super.show. For example, type 37 with role 1 shows, but type 37
        // with role 2 does not.
        BillOrder billOrder = this.billOrder;
        Integer type = billOrder != null ? Integer.valueOf(billOrder.type) : null;
        if ((type == null || type.intValue() != 21) && (type == null || type.intValue() != 28)
                && (type == null || type.intValue() != 60) && (type == null || type.intValue() != 37)) {
            if (type != null && type.intValue() == 23 || type != null && type.intValue() == 62
                    || type != null && type.intValue() == 31 || type != null && type.intValue() == 63
                    || type != null && type.intValue() == 36) {
                BillOrder billOrder2 = this.billOrder;
                if (billOrder2 != null && 2 == billOrder2.role) {
                    super.show(i);
                }
            }
        } else {
            BillOrder billOrder3 = this.billOrder;
            if (billOrder3 == null || 2 != billOrder3.role) {
                super.show(i);
            }
        }
    }

    // Title and description depend on the order type and on whether the role is 2
    @Override
    public void bindData(View view) {
        // Each branch mirrors show(int): the role that show(int) lets through gets text, and the
        // other role gets an empty title and description, which leads to removal at the end.
        BillOrder billOrder = this.billOrder;
        String avatar = null;
        Integer type = billOrder != null ? Integer.valueOf(billOrder.type) : null;
        // title starts empty and is set only on branches that also set text. desc is assigned on
        // every path, so the final length checks never see null.
        String title = "";
        String desc;
        if (type == null || type.intValue() != 21) {
            if ((type == null || type.intValue() != 28) && (type == null || type.intValue() != 60)) {
                // Type 37 has fixed text for any role other than 2.
                if (type != null && type.intValue() == 37) {
                    BillOrder billOrder1 = this.billOrder;
                    if (billOrder1 != null && 2 == billOrder1.role) {
                        desc = "";
                    } else {
                        title = "老板确认订单";
                        desc = "老板已确认订单，开始服务吧~";
                    }
                } else if (type == null || type.intValue() != 23) {
                    if (type == null || type.intValue() != 62) {
                        // Types 31 and 36 carry fixed titles and descriptions for role 2 only and
                        // do not use the nickname.
                        if (type != null && type.intValue() == 31) {
                            BillOrder billOrder1 = this.billOrder;
                            if (billOrder1 != null && 2 == billOrder1.role) {
                                title = "申诉成功";
                                desc = "您的申诉已通过审核，钻石已退回至您的账户";
                            } else {
                                desc = "";
                            }
                        } else if (type == null || type.intValue() != 63) {
                            if (type != null && type.intValue() == 36) {
                                BillOrder billOrder1 = this.billOrder;
                                if (billOrder1 != null && 2 == billOrder1.role) {
                                    title = "申诉失败";
                                    desc = "您的订单申诉未通过审核";
                                } else {
                                    desc = "";
                                }
                            } else {
                                // Unknown types end here with empty text, and so does a null
                                // order, whose null type fails every equality check on the way.
                                desc = "";
                            }
                        } else {
                            // Type 63 builds a refund-rejection line for role 2: the nickname
                            // followed by a fixed suffix, or a fixed sentence when the nickname is
                            // null or empty.
                            BillOrder billOrder1 = this.billOrder;
                            if (billOrder1 != null && 2 == billOrder1.role) {
                                BillOrder billOrder2 = this.billOrder;
                                BillUser billUser;
                                String nickname;
                                if (billOrder2 != null && (billUser = billOrder2.user) != null) {
                                    nickname = billUser.nickname;
                                } else {
                                    nickname = null;
                                }
                                CharSequence charSequence = nickname;
                                if (charSequence == null || charSequence.length() == 0) {
                                    desc = "对方拒绝了您的退款申请";
                                } else {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    BillOrder billOrder3 = this.billOrder;
                                    BillUser billUser2;
                                    String nickname2;
                                    if (billOrder3 != null && (billUser2 = billOrder3.user) != null) {
                                        nickname2 = billUser2.nickname;
                                    } else {
                                        nickname2 = null;
                                    }
                                    desc = stringBuilder.append(nickname2).append(" 拒绝了您的退款申请").toString();
                                }
                                title = "退款失败";
                            } else {
                                desc = "";
                            }
                        }
                    } else {
                        // Type 62 is the refund-success counterpart for role 2 and follows the
                        // same nickname rule.
                        BillOrder billOrder1 = this.billOrder;
                        if (billOrder1 == null || 2 != billOrder1.role) {
                            desc = "";
                        } else {
                            BillOrder billOrder2 = this.billOrder;
                            BillUser billUser;
                            String nickname;
                            if (billOrder2 != null && (billUser = billOrder2.user) != null) {
                                nickname = billUser.nickname;
                            } else {
                                nickname = null;
                            }
                            CharSequence charSequence = nickname;
                            if (charSequence == null || charSequence.length() == 0) {
                                desc = "对方已同意您的退款申请";
                            } else {
                                StringBuilder stringBuilder = new StringBuilder();
                                BillOrder billOrder3 = this.billOrder;
                                BillUser billUser2;
                                String nickname2;
                                if (billOrder3 != null && (billUser2 = billOrder3.user) != null) {
                                    nickname2 = billUser2.nickname;
                                } else {
                                    nickname2 = null;
                                }
                                desc = stringBuilder.append(nickname2).append(" 已同意您的退款申请").toString();
                            }
                            title = "退款成功";
                        }
                    }
                } else {
                    // Type 23 gives text only for role 2. For example, nickname "Ana" gives "Ana"
                    // followed by the fixed suffix, while an empty nickname gives the fixed
                    // fallback sentence.
                    BillOrder billOrder1 = this.billOrder;
                    if (billOrder1 == null || 2 != billOrder1.role) {
                        desc = "";
                    } else {
                        BillOrder billOrder2 = this.billOrder;
                        BillUser billUser;
                        String nickname;
                        if (billOrder2 != null && (billUser = billOrder2.user) != null) {
                            nickname = billUser.nickname;
                        } else {
                            nickname = null;
                        }
                        CharSequence charSequence = nickname;
                        if (charSequence == null || charSequence.length() == 0) {
                            desc = "对方已确认您的订单，请确认开启服务";
                        } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            BillOrder billOrder3 = this.billOrder;
                            BillUser billUser2;
                            String nickname2;
                            if (billOrder3 != null && (billUser2 = billOrder3.user) != null) {
                                nickname2 = billUser2.nickname;
                            } else {
                                nickname2 = null;
                            }
                            desc = stringBuilder.append(nickname2).append(" 已确认您的订单，请确认开启服务").toString();
                        }
                        title = "接单成功";
                    }
                }
            } else {
                // Types 28 and 60 share this refund-request branch. Role 2 gets nothing; any other
                // role sees the nickname-led sentence, or the fixed one when the nickname is null
                // or empty.
                BillOrder billOrder1 = this.billOrder;
                if (billOrder1 != null && 2 == billOrder1.role) {
                    desc = "";
                } else {
                    BillOrder billOrder2 = this.billOrder;
                    BillUser billUser;
                    String nickname;
                    if (billOrder2 != null && (billUser = billOrder2.user) != null) {
                        nickname = billUser.nickname;
                    } else {
                        nickname = null;
                    }
                    CharSequence charSequence = nickname;
                    if (charSequence == null || charSequence.length() == 0) {
                        desc = "对方向您申请退款，请及时处理";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        BillOrder billOrder3 = this.billOrder;
                        BillUser billUser2;
                        String nickname2;
                        if (billOrder3 != null && (billUser2 = billOrder3.user) != null) {
                            nickname2 = billUser2.nickname;
                        } else {
                            nickname2 = null;
                        }
                        desc = stringBuilder.append(nickname2).append(" 向您申请退款，请及时处理").toString();
                    }
                    title = "退款申请";
                }
            }
        } else {
            // Type 21 has fixed new-order text for any role other than 2.
            BillOrder billOrder1 = this.billOrder;
            if (billOrder1 == null || 2 != billOrder1.role) {
                title = "新订单消息";
                desc = "您有新的下单消息，请及时接单";
            } else {
                desc = "";
            }
        }
        // With a null view nothing is bound and the bar is neither shown nor removed.
        if (view != null) {
            ImageLoader imageLoader = ImageLoaderProvider.getLoader();
            ImageView imageView = (ImageView) view.findViewById(R.id.snack_iv);
            BillOrder billOrder1 = this.billOrder;
            // A missing order or user leaves avatar null before it is passed to getCdnImagePath;
            // the placeholder drawable is handed to the loader in the same call.
            if (billOrder1 != null) {
                BillUser billUser = billOrder1.user;
                if (billUser != null) {
                    avatar = billUser.avatar;
                }
            }
            imageLoader.load(imageView, PathData.getCdnImagePath(avatar), com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
            TextView textView = (TextView) view.findViewById(R.id.snack_title_tv);
            if (textView != null) {
                textView.setText(title);
            }
            TextView textView2 = (TextView) view.findViewById(R.id.snack_des_tv);
            if (textView2 != null) {
                textView2.setText(desc);
            }
            // Removal needs both strings to be empty, and a non-empty title or description alone
            // is enough to call show(). For example, type 21 with role 2 leaves both empty and
            // removes the bar.
            if (desc.length() == 0 && title.length() == 0) {
                removeSnackBarView();
            } else {
                show();
            }
        }
    }
}
