/*
 * Caches three label lists fetched from the server (all configurable labels, the user's own labels
 * and the expected labels) and sends label updates. Each getter returns its cached list at once
 * and, when that list is null or empty, starts an asynchronous request as a side effect, so an
 * early call can return null while the data arrives later. Only the all-label request posts
 * PersonTagListChanged, and only a successful update posts OnUserInfoUpdate. The list fields are
 * plain fields written from protocol callbacks, with no locking.
 */
package com.garradex.miya.service.user;

import com.garradex.miya.service.user.event.UserEvent;
import com.vellara.service.protocol.DialogProtocol;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.Toast2;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import proto.nano.UpdateProtocol;
import proto.nano.UpdateProtocol.LabelConf;
import proto.nano.UpdateProtocol.UserLabel;

import java.util.List;

public final class UserTagManager implements IUserTagManager {

    private final String TAG = UserTagManager.class.getSimpleName();

    @Override
    public void requestAllLabelConf() {
        new DialogProtocol.AllLabelConf(new UpdateProtocol.AllLabelConfRequest()) {
            @Override
            public void onResponse(UpdateProtocol.AllLabelConfResponse response,
                boolean fromCache) {
                super.onResponse(response, fromCache);
                if (response == null) {
                    return;
                }
                // The cached list is replaced whole. The change event is posted only when the new
                // list is non-empty, so an empty response empties the cache without notifying
                // anyone.
                allLabelConfList = ArraysKt.toList(response.labelList);
                if (allLabelConfList != null && !allLabelConfList.isEmpty()) {
                    EventBus.post(new UserEvent.PersonTagListChanged());
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(UserTagManager.this.TAG, "requestPersonTagList error: "
                    + (error != null ? error.getMessage() : null)
                    + ", fromCache = " + fromCache);
            }
        }.execute();
    }

    @Override
    public void requestUserLabelList(String uid) {
        new DialogProtocol.UserLabelList(new UpdateProtocol.UserLabelListRequest()) {

            @Override
            public void onResponse(UpdateProtocol.UserLabelListResponse response,
                boolean fromCache) {
                super.onResponse(response, fromCache);
                if (response == null) {
                    return;
                }
                List<UserLabel> list;
                if (response.userLabels != null) {
                    UserLabel[] array = response.userLabels;
                    // asList returns a fixed-size list view of the response array rather than a
                    // copy.
                    list = ArraysKt.asList(array);
                }else{
                    list = null;
                }
                if (list == null || list.isEmpty()) {
                    return;
                }
                // type 1: own labels, type 2: expected labels
                for (UserLabel it : list) {
                    if (it != null && 1 == it.type) {
                        LabelConf[] labels = it.labelList;
                        myLabelList = ArraysKt.asList(labels);
                    } else if (it != null && 2 == it.type) {
                        LabelConf[] labels = it.labelList;
                        expectLabelList = ArraysKt.asList(labels);
                    }
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(UserTagManager.this.TAG, "requestPersonTagList error: "
                    + (error != null ? error.getMessage() : null)
                    + ", fromCache = " + fromCache);
            }
        }.execute();
    }

    @Override
    public void updateUserLabel(int type, List<Integer> idList) {

        UpdateProtocol.UpdateLabelRequest request = new UpdateProtocol.UpdateLabelRequest();
        // toIntArray unboxes each Integer, so a null element would fail before any request is
        // sent.
        request.idList = CollectionsKt.toIntArray(idList);
        request.type = type;
        new DialogProtocol.UpdateUserLabel(request) {
            @Override
            public void onResponse(UpdateProtocol.UpdateLabelResponse response,
                boolean fromCache) {
                super.onResponse(response, fromCache);
                if (response != null) {
                    // The success toast and event appear only for a non-null response; a null
                    // response shows nothing.
                    Toast2.show("修改成功");
                    EventBus.post(new UserEvent.OnUserInfoUpdate());
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(UserTagManager.this.TAG, "requestPersonTagList error: "
                    + (error != null ? error.getMessage() : null)
                    + ", fromCache = " + fromCache);
                Toast2.show("修改失败");
            }
        }.execute();
    }

    @Override
    public List<LabelConf> getLabelConfList() {
        // When the cache is empty, this returns the current null or empty list and starts a
        // refresh that posts PersonTagListChanged once a non-empty list arrives.
        if (allLabelConfList == null || allLabelConfList.isEmpty()) {
            requestAllLabelConf();
        }
        return allLabelConfList;
    }

    @Override public List<LabelConf> getPersonLabelList(String uid) {
        // This getter and getExpLabelConfList trigger the same request. Calling both while their
        // caches are empty sends it twice, and one response fills both lists.
        if (myLabelList == null || myLabelList.isEmpty()) {
            requestUserLabelList(uid);
        }
        return myLabelList;
    }

    @Override public List<LabelConf> getExpLabelConfList(String uid) {
        if (expectLabelList == null || expectLabelList.isEmpty()) {
            requestUserLabelList(uid);
        }
        return expectLabelList;
    }

    /**
     * The list starts null and is filled only by requestAllLabelConf.
     */
    private List<LabelConf> allLabelConfList;
    /**
     * Own labels (type 1) and expected labels (type 2) are both filled by requestUserLabelList.
     */
    private List<LabelConf> myLabelList;
    private List<LabelConf> expectLabelList;
}
