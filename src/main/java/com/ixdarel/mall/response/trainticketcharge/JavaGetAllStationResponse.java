/*
 * Holds the full station list, which arrives under dataMap as a hotStation array of StationVO
 * entries. StationVO adds a code and a first-character field to the name it inherits from the
 * hot-station entry. It also implements Parcelable so entries can travel in Android Parcels.
 * writeToParcel and the Parcel constructor must keep the same order: name, code, firstchinseschar.
 */
package com.ixdarel.mall.response.trainticketcharge;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class JavaGetAllStationResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    public AllStationVO dataMap;

    public class AllStationVO implements Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<StationVO> hotStation;
    }
    public static class StationVO extends JavaGetHotStationResponse.HotStation implements Serializable,Parcelable {
        private static final long serialVersionUID = 1L;
        public String code;
        public String firstchinseschar;

        /**
         * Copies all three fields from the given entry. A null argument throws
         * NullPointerException.
         */
        public void setStationData(StationVO mStationVO){
        	firstchinseschar = mStationVO.firstchinseschar;
        	name = mStationVO.name;
        	code = mStationVO.code;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the reads in the Parcel constructor, because swapping two
            // writes would put the name into code on the other side.
            dest.writeString(name);
            dest.writeString(code);
            dest.writeString(firstchinseschar);
        }

        /**
         * Leaves all three fields null until they are set.
         */
        public StationVO() {
        }

        public StationVO(Parcel parcel) {
            name = parcel.readString();
            code = parcel.readString();
            firstchinseschar = parcel.readString();
        }

        /**
         * Android calls this CREATOR to rebuild single StationVO entries and arrays of them from a
         * Parcel.
         */
        public static final Creator<StationVO> CREATOR = new Creator<StationVO>() {
            @Override
            public StationVO createFromParcel(Parcel in) {
                return new StationVO(in);
            }

            @Override
            public StationVO[] newArray(int size) {
                return new StationVO[size];
            }
        };
    }
}
