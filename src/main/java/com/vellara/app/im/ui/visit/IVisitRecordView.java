package com.vellara.app.im.ui.visit;

import java.util.List;

import proto.message.SkillProto;

/** The visitor list page: the first page of visitors, the next ones, or a failure. */
public interface IVisitRecordView {
    void onVisitListRefreshed(List<SkillProto.VisitRecord> visitList, boolean hasMore);

    void onVisitListLoadedMore(List<SkillProto.VisitRecord> visitList, boolean hasMore);

    void onVisitListFailed();
}
