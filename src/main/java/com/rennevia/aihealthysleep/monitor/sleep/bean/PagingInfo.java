/*
 * Describes a paged query: a page number, a page size and a nested Data filter holding start, end,
 * mac, clientId and measureType. Every field is package-private and has only a setter, so values
 * leave the object through toString or through code in this package. toString embeds Data's own
 * text, or prints null when no Data was set.
 */
package com.rennevia.aihealthysleep.monitor.sleep.bean;

public class PagingInfo {
    int pageNum;
    int pageSize;
    Data data;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setData(Data data) {
        this.data = data;
    }
    public static class Data {
        String start;
        String end;
        String mac;
        /**
         * clientId is an Integer, so it can stay null, unlike measureType, which defaults to 0.
         */
        Integer clientId;
        int measureType;

        public void setMeasureType(int measureType) {
            this.measureType = measureType;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setClientId(Integer clientId) {
            this.clientId = clientId;
        }

        /**
         * Prints start, end, mac and clientId; measureType is not included in this text.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "start='" + start + '\'' +
                    ", end='" + end + '\'' +
                    ", mac='" + mac + '\'' +
                    ", clientId=" + clientId +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PagingInfo{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", data=" + data +
                '}';
    }
}
