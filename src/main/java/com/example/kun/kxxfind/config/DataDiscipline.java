/*
 * String constants for school subject names, each value being the Chinese name itself.
 */
package com.example.kun.kxxfind.config;

/**
 *学科
 **/
public class DataDiscipline {
    /**
     * Code comparing against these compares display text, so the exact characters must match.
     */
    public static final String YUWEN="语文";
    public static final String SHUXUE="数学";
    public static final String YINYU="英语";
    public static final String WULI="物理";
    public static final String HUAXUE="化学";
    public static final String SHENGWU="生物";
    public static final String DILI="地理";
    public static final String LISHI="历史";
    public static final String ZHENGZHI="政治";
    public static final String XUEFA="学法";
    public static final String ZONGHE="综合";
}
