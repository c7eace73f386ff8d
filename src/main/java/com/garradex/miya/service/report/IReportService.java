package com.garradex.miya.service.report;

/**
 * Statistics reporting.
 */
public interface IReportService {
    void reportEntry(ReportEntry entry);

    void reportFirebaseSignIn(String uid);

    void reportUserInvite();
}
