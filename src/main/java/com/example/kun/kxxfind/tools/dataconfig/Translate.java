/*
 * Maps numeric code strings to Chinese subject and grade labels. Any code not listed is returned
 * unchanged, and a null code throws NullPointerException at the first equals call.
 */
package com.example.kun.kxxfind.tools.dataconfig;

/**
 * 描述:解析数据
 */
public class Translate {
    /**
     * 翻译学科
     */
    public static String TranslateDiscipline(String code) {
        // Codes "0" to "10" map to subjects; for example "11" matches none and comes back as "11".
        if (code.equals("0")) {
            code = "综合";
        } else if (code.equals("1")) {
            code = "语文";
        } else if (code.equals("2")) {
            code = "数学";
        } else if (code.equals("3")) {
            code = "英语";
        } else if (code.equals("4")) {
            code = "物理";
        } else if (code.equals("5")) {
            code = "化学";
        } else if (code.equals("6")) {
            code = "生物";
        } else if (code.equals("7")) {
            code = "政治";
        } else if (code.equals("8")) {
            code = "历史";
        } else if (code.equals("9")) {
            code = "地理";
        } else if (code.equals("10")) {
            code = "学法";
        }
        return code;
    }

    /**
     * 获取年级
     */
    public static String getGradeSection(String code) {
        // Only grades "7" to "12" are mapped; for example "6" is returned as "6".
        if (code.equals("7")) {
            code = "初一";
        } else if (code.equals("8")) {
            code = "初二";
        } else if (code.equals("9")) {
            code = "初三";
        } else if (code.equals("10")) {
            code = "高一";
        } else if (code.equals("11")) {
            code = "高二";
        } else if (code.equals("12")) {
            code = "高三";
        }
        return code;
    }
}
