/*
 * Holds three spellings of a name, each starting empty, not null.
 */
package com.ixdarel.mall.domain;

public class SortToken {
    public String simpleSpell = "";  //简拼
    public String wholeSpell = "";  //全拼
    public String chName = "";  //中文,没有特殊字符
}
