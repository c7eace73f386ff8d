package com.vellara.serviceapi.hall.event;

import com.vellara.serviceapi.hall.bean.GetBroadcastListBean;

/** Answers and notices the hall screens show. */
public class HallResultEvent {
    /** A notice of the server to show in the hall. */
    public static class HallNoticeEvent {
        private final String content;

        public HallNoticeEvent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    /** The make-friend broadcasts that came. */
    public static class BroadcastListEvent {
        private final GetBroadcastListBean data;

        public BroadcastListEvent(GetBroadcastListBean data) {
            this.data = data;
        }

        public GetBroadcastListBean getData() {
            return data;
        }
    }
}
