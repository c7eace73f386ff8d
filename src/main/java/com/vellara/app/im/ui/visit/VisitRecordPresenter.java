/*
 * Loads the visitor list in pages of twenty and reports each answer to the view. refresh asks from
 * offset 0, and loadMore asks from the number already loaded. The request's offset decides which
 * view callback the response reaches. The first load starts when the presenter is created.
 */
package com.vellara.app.im.ui.visit;

import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.vellara.service.protocol.PlayerFunction;

import java.util.Arrays;

import proto.message.SkillProto;

/** Asks the server for the player's visitors, a page at a time, newest first. */
public class VisitRecordPresenter extends BasePresenter<IVisitRecordView> {
    /**
     * The count asked for on each request; the response may hold fewer records.
     */
    static final int PAGE = 20;
    /** How many visitors are shown: the next page starts there. */
    private int loaded;

    @Override
    public void onCreate() {
        super.onCreate();
        refresh();
    }

    public void refresh() {
        request(0);
    }

    public void loadMore() {
        request(loaded);
    }

    private void request(final int offset) {
        SkillProto.GetVisitRecordReq req = new SkillProto.GetVisitRecordReq();
        req.offset = offset;
        req.count = PAGE;
        new PlayerFunction.GetVisitRecord(req) {
            @Override
            public void onResponse(SkillProto.GetVisitRecordRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // After the view detaches, an answer is ignored and loaded keeps its old value.
                if (mView == null) {
                    return;
                }
                // For example, offset 20 with 15 records gives 35, which becomes the next loadMore
                // offset; offset 0 resets the count to the first page's length.
                loaded = offset + response.records.length;
                if (offset == 0) {
                    mView.onVisitListRefreshed(Arrays.asList(response.records), response.hasMore);
                } else {
                    mView.onVisitListLoadedMore(Arrays.asList(response.records), response.hasMore);
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                if (mView != null) {
                    mView.onVisitListFailed();
                }
            }
        }.execute();
    }
}
