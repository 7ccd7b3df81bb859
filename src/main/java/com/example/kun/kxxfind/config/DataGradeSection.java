/*
 * Six grade-level names as Chinese string constants, three junior and three senior years.
 */
package com.example.kun.kxxfind.config;

/**
 *年级
 **/
public class DataGradeSection {
   public static final String CHUYI="初一";
   public static final String CHUER="初二";
   public static final String CHUSAN="初三";
   public static final String GAOYI="高一";
   public static final String GAOER="高二";
   public static final String GAOSAN="高三";
}
