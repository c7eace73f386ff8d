package com.garradex.miya.service.report

import com.dalvenix.core.service.ServiceCenter

/**
 * Named statistics points of the screens.
 */
object Report {
    @JvmStatic
    fun showHomePage() {
        ServiceCenter.get(IReportService::class.java).reportEntry(ReportEntry("home0001"))
    }
}
