package com.garradex.miya.service.report;

import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;

/**
 * Writes each statistics record to the log; no analytics backend is part of the app.
 */
public class ReportService extends BaseService implements IReportService {
    private static final String TAG = "Report";

    @Override
    public void reportEntry(ReportEntry entry) {
        Log2.info(TAG, entry.toString());
    }

    @Override
    public void reportFirebaseSignIn(String uid) {
        reportEntry(new ReportEntry("sign_in").put("uid", uid));
    }

    @Override
    public void reportUserInvite() {
        reportEntry(new ReportEntry("user_invite"));
    }
}
