/*
 * Describes the hot-station reply, where dataMap holds a list of HotStation entries that each
 * carry only a name. HotStation is also the base class for the all-station response's StationVO,
 * which adds a code and a first character.
 */
package com.ixdarel.mall.response.trainticketcharge;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaGetHotStationResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    public HotStationVO dataMap;

    public class HotStationVO implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<HotStation> hotStation;
    }

    public static class HotStation implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
    }
}
