/*
 * Bottom sheet of actions about another user, rebuilt each time onUpdate runs. buildOperItems
 * picks the rows from the user bean, the activity on top of the stack and the session's
 * super-admin flag. The click handler maps the tapped row's label back to an action code, then to
 * one OperListener callback, and the dialog always dismisses afterwards. The label strings act as
 * keys: text written in buildOperItems must match the switch cases exactly, or a tap reaches no
 * callback.
 */
package com.vellara.app.user.ui.visitingcard;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garradex.miya.service.user.IUserBean;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.ui.mewo.zone.MyZoneActivity;
import com.vellara.app.widgets.adapter.CommonListAdapter;
import com.vellara.app.widgets.adapter.CommonViewHolder;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserOperDialog extends BottomDialog {
    private Context context;
    private IUserBean userBean;
    private UserOperDialog.OperListener listener;
    /**
     * Kept in a field so the click handler can look up the tapped row's label by position; every
     * onUpdate replaces it.
     */
    private List<OperItem> operItems;

    private long targetId;
    private String subtitle;

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setListener(UserOperDialog.OperListener listener) {
        this.listener = listener;
    }

    /**
     * user may be null; in that case the online-avatar toggle row and the blacklist row are left
     * out.
     */
    public UserOperDialog(Context context, IUserBean user) {
        super(context);
        this.context = context;
        this.userBean = user;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_visitingcard_oper_dialog;
    }

    /**
     * Row order is: online-avatar toggle (needs userBean), share (only with MyZoneActivity on
     * top), super-admin (only for super admins), report, blacklist toggle (needs userBean),
     * cancel. For example, a non-admin with a user bean outside MyZoneActivity sees four rows:
     * toggle, report, blacklist, cancel.
     */
    private List<OperItem> buildOperItems() {
        List<OperItem> mData = new ArrayList<>();

        if (userBean != null) {
            // Label and description both flip with isShowOnline, so the row offers the opposite of
            // the current state; the two labels map to actions 6 and 5.
            String name = userBean.isShowOnline() ? "不显示在线头像" : "显示在线头像";
            String content = userBean.isShowOnline() ? "在消息列表上方不显示其在房状态" : "在消息列表上方显示其在房状态";
            mData.add(new OperItem(name, content, false));
        }

        if (BaseApp.gStack.getTopActivity() != null && BaseApp.gStack.getTopActivity() instanceof MyZoneActivity) {
            mData.add(new OperItem("分享", "", false));
        }

        if (((IUserService)ServiceCenter.get(IUserService.class)).getUserSession().getFlagInfo().isSuperAdmin()) {
            mData.add(new OperItem("超管", "", false));
        }

        mData.add(new OperItem("举报", "", false));

        if (userBean != null) {
            // A friendType of -1 picks the label for action 3 and any other value picks the one
            // for action 2; both reach onBlacklist.
            String txt = userBean.getFriendType() == -1 ? "取消拉黑" : "拉黑";
            mData.add(new OperItem(txt, "", false));
        }

        // Cancel is the only row with showLine true, and its label matches no switch case, so
        // tapping it only dismisses.
        mData.add(new OperItem("取消", "", true));

        return mData;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        operItems = buildOperItems();
        if (operItems == null) {
            return;
        }
        ListView listView = (ListView)helper.getView(R.id.user_oper_list_view);

        listView.setAdapter(new CommonListAdapter<OperItem>(R.layout.user_visitingcard_operlist_item, operItems) {
            @Override
            public void convert(CommonViewHolder holder, OperItem entity, int position) {
                ((TextView)holder.getView(R.id.user_oper_item_txt)).setText(entity.name);
                TextView tv_content = (TextView)holder.getView(R.id.user_oper_item_content);
                // Empty content hides the second text view, so it does not leave a blank gap.
                if (StringUtil.isNotEmpty(entity.content)) {
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(entity.content);
                } else {
                    tv_content.setVisibility(View.GONE);
                }

                View lineView = holder.getView(R.id.line);
                // Only the cancel row sets showLine, so no other row shows its line view.
                if (entity.showLine) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log2.info("UserOperDialog", " 第%d个被点击。", new Object[]{position});
                // With no listener set, a tap only dismisses the dialog.
                if (listener != null) {
                    int action;
                    String txt = operItems.get(position).name;
                    // The mapping runs in two steps, label to code and then code to callback.
                    // Codes 2 and 3 share onBlacklist, and codes 5 and 6 share onToggleOnlineShow.
                    // Those callbacks take no argument, so the listener must check the current
                    // state itself to know which way to toggle.
                    switch (txt) {
                        case "举报":
                            action = 1;
                            break;
                        case "分享":
                            action = 4;
                            break;
                        case "拉黑":
                            action = 2;
                            break;
                        case "超管":
                            action = 0;
                            break;
                        case "不显示在线头像":
                            action = 6;
                            break;
                        case "取消拉黑":
                            action = 3;
                            break;
                        case "显示在线头像":
                            action = 5;
                            break;
                        // Labels with no case here, such as cancel, get -1 and the second switch
                        // calls nothing.
                        default:
                            action = -1;
                            break;
                    }

                    switch (action) {
                        case 0:
                            listener.onSuperAdmin();
                            break;
                        case 1:
                            listener.onReport();
                            break;
                        case 2:
                        case 3:
                            listener.onBlacklist();
                            break;
                        case 4:
                            listener.onShare();
                            break;
                        case 5:
                        case 6:
                            listener.onToggleOnlineShow();
                            break;
                        default:
                            break;
                    }

                }
                // Dismiss runs after the callback on every tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    /**
     * onSuperAdmin and onShare have empty defaults, so an implementer must supply only the report,
     * blacklist and online-toggle handlers.
     */
    public interface OperListener {
        void onReport();
        void onBlacklist();
        default void onSuperAdmin() {}
        default void onShare() {}
        void onToggleOnlineShow();
    }
}
