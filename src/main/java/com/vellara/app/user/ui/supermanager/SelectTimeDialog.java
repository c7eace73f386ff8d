/*
 * Shows a bottom dialog that lists fixed duration options and reports the chosen one as a number
 * of minutes plus its display text. The constructor fills an insertion-ordered map from minutes to
 * label. onUpdate binds only the labels to a RecyclerView and installs a click handler, which maps
 * the tapped label back to its minutes through findTimeValue and passes both to the listener. The
 * listener is read at click time, so setListener may be called before or after the dialog is
 * shown; with no listener set, taps do nothing.
 */
package com.vellara.app.user.ui.supermanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellara.app.modules.user.R;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;
import com.vellara.app.hall.ColorDividerDecoration;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SelectTimeDialog extends BottomDialog {
    /**
     * One adapter is created per dialog and is reused by every onUpdate call.
     */
    private final SelectTimeAdapter adapter = new SelectTimeAdapter();
    private RecyclerView recyclerView;
    // Duration in minutes mapped to its display text
    private LinkedHashMap<Long, String> timeList;

    public SelectTimeDialog(Context context) {
        super(context);
        // linkedMapOf keeps insertion order, so the list shows the options from shortest to
        // longest: 30, 60, 1440 (24*60), 4320 (3*1440), 10080 (7*1440), 43200 (30*1440), 525600
        // (365*1440) and 5256000 minutes, which is ten times the 525600 entry.
        timeList = (LinkedHashMap<Long, String>) MapsKt.linkedMapOf(new Pair[]{
                TuplesKt.to(30L, "半小时")
                , TuplesKt.to(60L, "1小时")
                , TuplesKt.to(1440L, "1天")
                , TuplesKt.to(4320L, "3天"),
                TuplesKt.to(10080L, "7天")
                , TuplesKt.to(43200L, "30天")
                , TuplesKt.to(525600L, "1年")
                , TuplesKt.to(5256000L, "永久")});
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_supermanager_select_time_dialog;
    }

    @Override
    public void onUpdate(DialogHelper dialogHelper) {
        Intrinsics.checkNotNullParameter(dialogHelper, "helper");
        // The field is re-read from the helper on each update; if the layout has no rvOperate
        // view, the null checks below skip the layout manager, adapter and divider.
        recyclerView = (RecyclerView) dialogHelper.getView(R.id.rvOperate);
        RecyclerView recyclerView = SelectTimeDialog.this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView2 = SelectTimeDialog.this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(adapter);
        }
        // The divider spacing is given as 8dp, converted to pixels with ScreenUtils.
        ColorDividerDecoration colorDividerDecoration = new ColorDividerDecoration(getContext(), 1, ScreenUtils.dpToPx(8f), 0);
        RecyclerView recyclerView3 = SelectTimeDialog.this.recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.addItemDecoration(colorDividerDecoration);
        }
        // Only the labels reach the adapter, in map order; the minutes stay in timeList and are
        // recovered from the label on click.
        List<String> values = new ArrayList<>(timeList.size());
        for (Map.Entry<Long, String> entry : timeList.entrySet()) {
            values.add(entry.getValue());
        }
        adapter.setItems(values);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String t, int position, View itemView) {
                SelectTimeDialog.OnTimeSelectedListener currentListener = SelectTimeDialog.this.getListener();
                if (currentListener != null) {
                    // A null item throws NullPointerException here and never reaches the lookup.
                    if (t == null) {
                        Intrinsics.throwNpe();
                    }
                    // For example, tapping the label stored under 1440 calls onTimeSelected(1440,
                    // label).
                    currentListener.onTimeSelected(timeValueOf(SelectTimeDialog.this, t), t);
                }
            }
        });

    }

    /**
     * Scans the entries in insertion order and returns the key of the first entry whose label
     * equals desc, or 0 when none matches, so labels must stay unique for a label to identify one
     * duration.
     */
    private long findTimeValue(String desc) {
        Set<Map.Entry<Long, String>> entries = SelectTimeDialog.this.timeList.entrySet();
        for (Map.Entry<Long, String> it : entries) {
            if (Intrinsics.areEqual(it.getValue(), desc)) {
                return it.getKey();
            }
        }
        return 0;
    }

    private SelectTimeDialog.OnTimeSelectedListener listener;

    public final void setListener(SelectTimeDialog.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public final SelectTimeDialog.OnTimeSelectedListener getListener() {
        return this.listener;
    }


    /**
     * Static route to the private lookup, used by the click handler; an unknown label also gives 0
     * here.
     */
    public static final long timeValueOf(SelectTimeDialog dialog, String desc) {
        return dialog.findTimeValue(desc);
    }

    public interface OnTimeSelectedListener {
        /**
         * @param time duration in minutes
         * @param desc display text of the selected option
         */
        void onTimeSelected(long time, String desc);
    }
}
