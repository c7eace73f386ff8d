/*
 * Shows a dialog whose layout holds a BestFriendDetailView, filled from the viewType and
 * friendInfo fields each time onUpdate runs. The edit icon is visible and wired to the
 * OnEditListener only when the app session reports on/off status 100 as true.
 */
package com.vellara.app.user.ui.mewo.view.dialog;

import android.view.View;
import android.widget.ImageView;

import com.garradex.miya.service.app.IAppService;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.ui.mewo.view.BestFriendDetailView;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.IntimateProto;

public class BestFriendDetailDialog extends ShowDialog {

    private BestFriendDetailView detailView;

    private int viewType;
    private OnEditListener listener;

    private IntimateProto.FriendItem2 friendInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.user_dialog_best_friend_detail;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        detailView = (BestFriendDetailView) helper.getView(R.id.view_best_friend_detail);
        refreshView();
    }

    /**
     * Returns early until onUpdate has bound detailView. canEdit is read twice, once for the
     * icon's visibility and once to decide whether to attach the click handler.
     */
    private void refreshView() {
        if (detailView == null) return;
        ImageView editIV = detailView.findViewById(R.id.iv_edit);
        editIV.setVisibility(canEdit() ? View.VISIBLE : View.GONE);
        detailView.setViewType(viewType);
        detailView.setView(friendInfo);
        if (canEdit()) detailView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads listener and friendInfo when tapped, not when attached, so it
                // reports whatever they hold at that moment; a null listener makes the tap do
                // nothing.
                if (listener != null) {
                    listener.onEdit(friendInfo);
                }
            }
        });
    }

    /**
     * Looks up IAppService through ServiceCenter on every call, so a change in the session's
     * switch shows up on the next refresh.
     */
    private boolean canEdit() {
        return ((IAppService) ServiceCenter.get(IAppService.class)).getAppSession().getOnOffStatus(100);
    }

    protected BestFriendDetailDialog() {
        super(null);
    }

    public interface OnEditListener {
        void onEdit(IntimateProto.FriendItem2 info);
    }
}
