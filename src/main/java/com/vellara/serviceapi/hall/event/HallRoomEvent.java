package com.vellara.serviceapi.hall.event;

import com.vellara.serviceapi.hall.bean.HallItemBean;

import java.util.List;

/** Room lists for the hall screens. */
public class HallRoomEvent {
    /** One page of a room search: its rooms, the page and the total. */
    public static class RoomListEvent {
        private final List<HallItemBean> rooms;
        private final int page;
        private final int total;

        public RoomListEvent(List<HallItemBean> rooms, int page, int total) {
            this.rooms = rooms;
            this.page = page;
            this.total = total;
        }

        public List<HallItemBean> getRooms() {
            return rooms;
        }

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }
    }
}
