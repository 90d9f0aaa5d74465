/*
 * Translates vehicle-type codes to and from their Chinese names, and Chinese province names to and
 * from their one-character abbreviations. Each direction is a separate hand-written chain of cases
 * with no shared table, so the two methods of a pair agree only while every entry appears in both.
 * No method reads or changes instance state; the single object from instance() only gives access
 * to the lookups. Unmatched input yields an empty string from the methods that return names and 99
 * from getCarTypeInt.
 */
package com.ixdarel.mall.data.manager;

public class CarManager {

    /**
     * Holds the one shared instance; it stays null until instance() is first called.
     */
    private static CarManager carManager = null;

    /**
     * Creates the object lazily on the first call and then returns that same object on every later
     * call.
     */
    public static CarManager instance() {
        if (carManager == null) {
            carManager = new CarManager();
        }
        return carManager;
    }

    /**
     * Maps a numeric type code to its name through a switch. Only the codes listed in the cases
     * have names; a gap such as 8, or a negative code, falls to the default.
     */
    public String getCarType(int ct) {
        // Starts as the empty string so that the result is defined even before the switch assigns
        // it.
        String carTypeName = "";
        switch (ct) {
            case 1:
                carTypeName ="大型汽车";
                break;
            case 2:
                carTypeName ="小型汽车";
                break;
            case 3:
                carTypeName ="使馆汽车";
                break;
            case 4:
                carTypeName ="领馆汽车";
                break;
            case 5:
                carTypeName ="境外汽车";
                break;
            case 6:
                carTypeName ="外籍汽车";
                break;
            case 7:
                carTypeName ="两、三轮摩托车";
                break;
            case 15:
                carTypeName ="挂车";
                break;
            case 20:
                carTypeName ="临时入境汽车";
                break;
            case 21:
                carTypeName ="临时入境摩托车";
                break;
            case 22:
                carTypeName ="临时行驶汽车";
                break;
            case 23:
                carTypeName ="公安警车";
                break;
            case 26:
                carTypeName ="香港出入境车辆";
                break;
            case 27:
                carTypeName ="澳门出入境车辆";
                break;
            case 99:
                carTypeName ="其它";
                break;
            // When the code is unknown the method returns "". Feeding that result to getCarTypeInt
            // gives 99, and getCarType(99) gives "其它", so an unlisted code such as 8 does not
            // survive a round trip.
            default:
                carTypeName ="";
        }
        return carTypeName;
    }

    /**
     * Reverse of getCarType, comparing the name against each literal in turn. Because the
     * comparison is called on the literal, a null ct is safe and simply falls through. Every name
     * that getCarType produces maps back to its own code; for example, "挂车" maps to 15 and
     * getCarType(15) gives "挂车".
     */
    public int  getCarTypeInt(String ct) {
        int carTypeCode = 2;
        if("大型汽车".equals(ct)){
            carTypeCode = 1;
        }else if("小型汽车".equals(ct)) {
            carTypeCode = 2;
        }else if("使馆汽车".equals(ct)) {
            carTypeCode = 3;
        }else if("领馆汽车".equals(ct)) {
            carTypeCode = 4;
        }else if("境外汽车".equals(ct)) {
            carTypeCode = 5;
        }else if("外籍汽车".equals(ct)) {
            carTypeCode = 6;
        }else if("公安警车".equals(ct)) {
            carTypeCode = 23;
        }else if("挂车".equals(ct)) {
            carTypeCode = 15;
        }else if("两、三轮摩托车".equals(ct)) {
            carTypeCode = 7;
        }else if("临时入境汽车".equals(ct)) {
            carTypeCode = 20;
        }else if("临时入境摩托车".equals(ct)) {
            carTypeCode = 21;
        }else if("临时行驶汽车".equals(ct)) {
            carTypeCode = 22;
        }else if("香港出入境车辆".equals(ct)) {
            carTypeCode = 26;
        }else if("澳门出入境车辆".equals(ct)) {
            carTypeCode = 27;
        }else if("其它".equals(ct)) {
            carTypeCode = 99;
        }else {
            // 未知类型按"其它"处理
            carTypeCode = 99;
        }
        // Every branch assigns carTypeCode, so the value returned is either a listed code or 99.
        return carTypeCode;
    }

    /**
     * Maps a full province or region name to its single-character abbreviation; for example, "广东"
     * gives "粤". Because the literal is the receiver of equals, a null or unmatched name returns
     * "" instead of throwing.
     */
    public String getProvince(String p) {
        // An empty string is the not-found result, and callers cannot tell it apart from a lookup
        // that was given an empty input.
        String retProvince = "";
        if ("广东".equals(p)) {
            retProvince = "粤";
        } else if ("河北".equals(p)) {
            retProvince = "冀";
        } else if ("山西".equals(p)) {
            retProvince = "晋";
        } else if ("辽宁".equals(p)) {
            retProvince = "辽";
        } else if ("吉林".equals(p)) {
            retProvince = "吉";
        } else if ("黑龙江".equals(p)) {
            retProvince = "黑";
        } else if ("江苏".equals(p)) {
            retProvince = "苏";
        } else if ("浙江".equals(p)) {
            retProvince = "浙";
        } else if ("安徽".equals(p)) {
            retProvince = "皖";
        } else if ("福建".equals(p)) {
            retProvince = "闽";
        } else if ("江西".equals(p)) {
            retProvince = "赣";
        } else if ("山东".equals(p)) {
            retProvince = "鲁";
        } else if ("河南".equals(p)) {
            retProvince = "豫";
        } else if ("湖北".equals(p)) {
            retProvince = "鄂";
        } else if ("湖南".equals(p)) {
            retProvince = "湘";
        } else if ("海南".equals(p)) {
            retProvince = "琼";
        } else if ("四川".equals(p)) {
            retProvince = "川";
        } else if ("贵州".equals(p)) {
            retProvince = "黔";
        } else if ("云南".equals(p)) {
            retProvince = "滇";
        } else if ("陕西".equals(p)) {
            retProvince = "陕";
        } else if ("甘肃".equals(p)) {
            retProvince = "甘";
        } else if ("青海".equals(p)) {
            retProvince = "青";
        } else if ("台湾".equals(p)) {
            retProvince = "台";
        } else if ("北京".equals(p)) {
            retProvince = "京";
        } else if ("天津".equals(p)) {
            retProvince = "津";
        } else if ("上海".equals(p)) {
            retProvince = "沪";
        } else if ("重庆".equals(p)) {
            retProvince = "渝";
        } else if ("广西".equals(p)) {
            retProvince = "桂";
        } else if ("内蒙古".equals(p)) {
            retProvince = "蒙";
        } else if ("西藏".equals(p)) {
            retProvince = "藏";
        } else if ("宁夏".equals(p)) {
            retProvince = "宁";
        } else if ("新疆".equals(p)) {
            retProvince = "新";
        } else if ("香港".equals(p)) {
            retProvince = "港";
        } else if ("澳门".equals(p)) {
            retProvince = "澳";
        }
        return retProvince;
    }

    /**
     * Inverse of getProvince; for example, "粤" gives "广东". When you add an entry to either method,
     * add its mirror to the other, or else a round trip such as getProvinceString(getProvince(x))
     * returns "".
     */
    public String getProvinceString(String p) {
        String retProvince = "";
        if ("粤".equals(p)) {
            retProvince = "广东";
        } else if ("冀".equals(p)) {
            retProvince = "河北";
        } else if ("晋".equals(p)) {
            retProvince = "山西";
        } else if ("辽".equals(p)) {
            retProvince = "辽宁";
        } else if ("吉".equals(p)) {
            retProvince = "吉林";
        } else if ("黑".equals(p)) {
            retProvince = "黑龙江";
        } else if ("苏".equals(p)) {
            retProvince = "江苏";
        } else if ("浙".equals(p)) {
            retProvince = "浙江";
        } else if ("皖".equals(p)) {
            retProvince = "安徽";
        } else if ("闽".equals(p)) {
            retProvince = "福建";
        } else if ("赣".equals(p)) {
            retProvince = "江西";
        } else if ("鲁".equals(p)) {
            retProvince = "山东";
        } else if ("豫".equals(p)) {
            retProvince = "河南";
        } else if ("鄂".equals(p)) {
            retProvince = "湖北";
        } else if ("湘".equals(p)) {
            retProvince = "湖南";
        } else if ("琼".equals(p)) {
            retProvince = "海南";
        } else if ("川".equals(p)) {
            retProvince = "四川";
        } else if ("黔".equals(p)) {
            retProvince = "贵州";
        } else if ("滇".equals(p)) {
            retProvince = "云南";
        } else if ("陕".equals(p)) {
            retProvince = "陕西";
        } else if ("甘".equals(p)) {
            retProvince = "甘肃";
        } else if ("青".equals(p)) {
            retProvince = "青海";
        } else if ("台".equals(p)) {
            retProvince = "台湾";
        } else if ("京".equals(p)) {
            retProvince = "北京";
        } else if ("津".equals(p)) {
            retProvince = "天津";
        } else if ("沪".equals(p)) {
            retProvince = "上海";
        } else if ("渝".equals(p)) {
            retProvince = "重庆";
        } else if ("桂".equals(p)) {
            retProvince = "广西";
        } else if ("蒙".equals(p)) {
            retProvince = "内蒙古";
        } else if ("藏".equals(p)) {
            retProvince = "西藏";
        } else if ("宁".equals(p)) {
            retProvince = "宁夏";
        } else if ("新".equals(p)) {
            retProvince = "新疆";
        } else if ("港".equals(p)) {
            retProvince = "香港";
        } else if ("澳".equals(p)) {
            retProvince = "澳门";
        }
        // A null or unmatched abbreviation returns "", as in getProvince.
        return retProvince;
    }
}
