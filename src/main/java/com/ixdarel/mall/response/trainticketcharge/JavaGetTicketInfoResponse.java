/*
 * Models the remaining-ticket search reply. dataMap holds a TicketInfoVO, whose searchResult
 * groups the matched trains with seat classes, train types and start and end stations. Each
 * TrainVO carries a count and a price for every seat class, all as strings, so callers convert
 * them as needed. SearchResultVO.isEmpty tells whether the server sent none of the five lists.
 */
package com.ixdarel.mall.response.trainticketcharge;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 列车余票信息查询
 */
public class JavaGetTicketInfoResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    public TicketInfoVO dataMap;

    public class TicketInfoVO implements Serializable {
        private static final long serialVersionUID = 1L;
        public SearchResultVO searchResult;
    }

    /**
     * Bundles the five lists returned by one search. Any of them may be absent and left null.
     */
    public static class SearchResultVO {
        public List<TrainVO> trains;
        public List<SeatingVO> seatingList;
        public List<TrainTypeVO> trainTypeList;
        public List<String> startStations;
        public List<String> endStations;

        /**
         * Returns true only when all five lists are null. A present but empty list, such as trains
         * = [], makes this false, so a caller that needs rows must also check sizes.
         */
        public boolean isEmpty() {
            return trains == null && trainTypeList==null && seatingList==null && startStations==null && endStations==null ;
        }
    }

    /**
     * One train in the result. Times, dates, flags, counts and prices all stay strings, so no
     * number or date parsing happens in this class.
     */
    public static class TrainVO implements Serializable {
        private static final long serialVersionUID = 1L;
        //车次
        public String trainCode;
        //出发地区
        public String fromStationName;
        //目的地
        public String toStationName;
        //出发时间
        public String startTime;
        //到达时间
        public String arriveTime;
        //出发日期
        public String startDate;
        //出发时间
        public String startDateTime;
        //到达时间
        public String arriveDateTime;
        //运行时间
        public String runTime;
        //车票列车类型
        public String trainType;
        //是否可以购票
        public String isCanBuy;
        //是否可以购票马上
        public String isCanBuyNow;
        //高级软卧票数量
        public String gjrwNum;
        //高级软卧票价格
        public String gjrwPrice;
        //软卧票数量
        public String rwNum;
        //软卧票价格
        public String rwxPrice;
        //软座数量
        public String rzNum;
        //软座价格
        public String rzPrice;
        //动卧票数量
        public String tdzNum;
        //动卧票价格
        public String tdzPrice;
        //商务座票数量
        public String swzNum;
        //商务座票价格
        public String swzPrice;
        //一等座票数量
        public String ydzNum;
        //一等座车票价格
        public String ydzPrice;
        //二等座车票数量
        public String edzNum;
        //二等座车票价格
        public String edzPrice;
        //无座票数量
        public String wzNum;
        //无座车票价格
        public String wzPrice;
        //硬座票数量
        public String yzNum;
        //硬座车票价格
        public String yzPrice;
        //硬卧票数量
        public String ywNum;
        //硬卧车票价格
        public String ywxPrice;
        //其他座车票数量
        public String qtxbNum;
        //其他座车票价格
        public String qtxbPrice;
    }

    /**
     * Pairs a seat-class label with its code, as listed in seatingList.
     */
    public static class SeatingVO {
        public String seating;
        public String seatingCode;
    }

    /**
     * Pairs a train-type label with its code, as listed in trainTypeList. TrainVO.trainType holds
     * a single train's type.
     */
    public static class TrainTypeVO {
        public String trainType;
        public String trainTypeCode;
    }
}
