/*
 * Bottom-sheet menu for a chat with one user, offering home page, pin toggle, clearing local
 * messages, block or unblock, report and close. onUpdate requests the user's profile with query
 * source 11 and wires every row's click handler. The matching GetProfileRsp event sets friendType,
 * which decides what the block row does and what its label says. The dialog is registered on the
 * EventBus only while attached to a window, and the pinned switch is re-read from the conversation
 * manager on each FlushFriendConversationEvent.
 */
package com.vellara.app.im.ui.chat.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garradex.miya.service.im.IImBasicMgr;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.bean.Conversation;
import com.garradex.miya.service.im.bean.NomalConversation;
import com.garradex.miya.service.im.event.ImEvent;
import com.garradex.miya.service.user.IUserBean;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventProfile;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.garradex.miya.service.user.session.IUserSession;
import com.garradex.miya.service.user.userbasicapi.IUserBasicMgr;
import com.hs.app.featureApi.FeatureApi2;
import com.vellara.app.flutter.FlutterService;
import com.vellara.app.im.R;
import com.vellara.app.utils.ViewUtils;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.CancelListener;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.NormalTip;
import com.vellara.app.widgets.dialog.SureListener;
import com.vellara.app.widgets.view.SwitchButton;
import com.vellara.serviceapi.im.api.IConversationService;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ChatMenuBottomDialog extends BottomDialog {
    /**
     * Used as the conversation id through String.valueOf and as the target for deleting messages,
     * friendship changes and reports. A value of 0 or less skips the profile request.
     */
    private final long userId;
    private final String nickName;
    /**
     * Stays 0 until a matching profile response arrives. -1 switches the block row to friendship
     * code 4 and to its alternate label.
     */
    private int friendType;

    public ChatMenuBottomDialog(Context context, long userId, String nickName) {
        super(context);
        this.userId = userId;
        this.nickName = nickName;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_chat_menu_layout;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This pairs with unregister in onDetachedFromWindow, so events reach the dialog only
        // while it is on screen.
        EventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        if (userId > 0) {
            IUserService service = (IUserService) ServiceCenter.get(IUserService.class);
            IUserBasicMgr userBasicMgr = service.getUserBasicMgr();
            // The source value 11 is what onEvent(GetProfileRsp) checks, so it can ignore profile
            // responses requested elsewhere.
            userBasicMgr.getProfileManager().asyncGetProfile(11, userId);
        }

        IUserService service = (IUserService) ServiceCenter.get(IUserService.class);
        IUserSession userSession = service.getUserSession();
        IMasterProfile masterProfile = userSession.getMasterProfile();
        // Captured as a final local so the anonymous home-page listener can use it.
        final long masterId = masterProfile.getId();

        // Sets the switch's initial state before any conversation event arrives.
        refreshPinnedState();
        ConstraintLayout homePageView = (ConstraintLayout) findViewById(R.id.homePageView);
        if (homePageView != null) {
            homePageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ((FlutterService) ServiceCenter.get(FlutterService.class)).toUserHomePage(masterId, ChatMenuBottomDialog.this.userId);
                    ChatMenuBottomDialog.this.dismiss();
                }
            });
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.pinnedView);
        if (constraintLayout != null) {
            // Throttled click: repeated taps within 1000 ms show the hint instead
            ViewUtils.throttleClick(constraintLayout, 1000, "请慢一点哦～", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // The throttled action reads the current pin state and writes its opposite.
                    this.togglePinned();
                    return Unit.INSTANCE;
                }

                public final void togglePinned(){
                    IConversationService service = (IConversationService) ServiceCenter.get(IConversationService.class);
                    Conversation cur = service.getIConversationMgr().getConversation(String.valueOf(userId));
                    // A missing conversation, or one that is not a NomalConversation, counts as
                    // unpinned, so a tap pins it.
                    boolean pinned = cur instanceof NomalConversation && ((NomalConversation) cur).getConversation().isPinned();
                    // The switch is not touched here. It changes only when refreshPinnedState
                    // runs, for example on a FlushFriendConversationEvent.
                    service.getIConversationMgr().setPinned(String.valueOf(userId), !pinned);
                }
            });
        }

        ConstraintLayout cleanView = (ConstraintLayout) findViewById(R.id.cleanView);
        if (cleanView != null) {
            cleanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    final NormalTip tip = new NormalTip(getContext());
                    // The tip text is an HTML string resource formatted with nickName and rendered
                    // through Html.fromHtml.
                    tip.setContent(Html.fromHtml(getContext().getString(com.vellara.skin.R.string.chat_delete_msg_tip, nickName)));
                    tip.setSureListener(new SureListener() {
                        @Override
                        public final void onSure() {
                            IImService service = (IImService) ServiceCenter.get(IImService.class);
                            IImBasicMgr manager = service.getIImBasicMgr();
                            // On failure only a toast is shown. On success a DeleteImMsgRecord
                            // event is posted so other screens can react to the emptied history.
                            manager.getIChatMessageCtrl().deleteLocalMessage(userId, new V2TIMCallback() {
                                public void onError(int errCode, String s) {
                                    Toast2.show(com.vellara.skin.R.string.im_delete_failed);
                                }

                                public void onSuccess() {
                                    Toast2.show("删除成功");
                                    EventBus.post(new ImEvent.DeleteImMsgRecord());
                                    dismiss();
                                }
                            });
                        }
                    });
                    tip.setCancleListener(new CancelTipListener(tip));
                    tip.show();
                    // The menu closes as soon as the tip appears. The tip's callbacks still work
                    // through the captured userId.
                    dismiss();
                }
            });
        }

        ConstraintLayout blackView = (ConstraintLayout) findViewById(R.id.blackView);
        if (blackView != null) {
            blackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    final NormalTip tip = new NormalTip(getContext());
                    // friendType is read at click time, so a tap before the profile response
                    // arrives always takes the block branch with code 3.
                    if (friendType == -1) {
                        tip.setContent("确定从黑名单中删除对方吗？");
                        tip.setSureListener(new SureListener() {
                            @Override
                            public final void onSure() {
                                IImService service = (IImService) ServiceCenter.get(IImService.class);
                                IImBasicMgr manager = service.getIImBasicMgr();
                                // Friendship code 4 is sent when the user is currently marked -1.
                                manager.getIFriendShipCtrl().modifyFriendShip(userId, 4);
                                dismiss();
                            }
                        });
                    } else {
                        tip.setContent("拉黑后对方不能与你私聊、进你房间\n可在房间-黑名单功能中取消拉黑");
                        tip.setSureListener(new SureListener() {
                            @Override
                            public final void onSure() {
                                IImService service = (IImService) ServiceCenter.get(IImService.class);
                                IImBasicMgr manager = service.getIImBasicMgr();
                                // Friendship code 3 is sent for every other friendType, including
                                // the default 0.
                                manager.getIFriendShipCtrl().modifyFriendShip(userId, 3);
                                dismiss();
                            }
                        });
                    }

                    tip.setCancleListener(new BlockCancelTipListener(tip));
                    // Unlike the clean row, the menu stays open behind this tip until the sure
                    // callback dismisses it.
                    tip.show();
                }
            });
        }

        ConstraintLayout reportView = (ConstraintLayout) findViewById(R.id.reportView);
        if (reportView != null) {
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The report dialog receives the target id as a string, the nickname and type
                    // 1, and it is opened as Flutter dialog 9.
                    HashMap params = new HashMap();
                    params.put("targetId", String.valueOf(userId));
                    params.put("targetName", nickName);
                    params.put("type", 1);

                    FeatureApi2 api = (FeatureApi2) ServiceCenter.get(FeatureApi2.class);
                    api.getFlutterApi().showFlutterDialog(9, params);
                    dismiss();
                }
            });
        }

        TextView closeBtn = (TextView) findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    dismiss();
                }
            });
        }

    }

    /**
     * The switch is updated only when the conversation is a NomalConversation and the layout
     * contains sbPinned. Otherwise it keeps its current state.
     */
    private final void refreshPinnedState() {
        IConversationService service = (IConversationService) ServiceCenter.get(IConversationService.class);
        Conversation curConversation = service.getIConversationMgr().getConversation(String.valueOf(userId));
        if (curConversation != null && curConversation instanceof NomalConversation) {
            SwitchButton sb = (SwitchButton) findViewById(R.id.sbPinned);
            if (sb != null) {
                V2TIMConversation conversation = ((NomalConversation) curConversation).getConversation();
                sb.setChecked(conversation.isPinned());
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(ImEvent.FlushFriendConversationEvent event) {
        refreshPinnedState();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(EventProfile.GetProfileRsp data) {
        // Only responses to this dialog's request with source 11 are handled.
        if (11 == data.getQueryFrom()) {
            Log2.log("im_log", "IM_MENU_DIALOG onEvent data = %s", data);
            // The id must be non-zero and equal to userId, so responses for other users with the
            // same source are skipped.
            if (data.getId() != 0L && data.getUserProfile() != null && data.getId() == userId) {
                IUserBean userProfile = data.getUserProfile();
                // friendType is stored before the label changes, so a later tap on the block row
                // follows the same state the label shows.
                friendType = userProfile.getFriendType();
                if (userProfile.getFriendType() == -1) {
                    TextView textView = (TextView) findViewById(R.id.blackTv);
                    if (textView != null) {
                        textView.setText("取消拉黑");
                    }
                } else {
                    TextView tv = (TextView) findViewById(R.id.blackTv);
                    if (tv != null) {
                        tv.setText("拉黑");
                    }
                }
            }
        }
    }
}
