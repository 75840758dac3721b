package com.tx.gt.constants;

/**
 * 服务器地址与融云用户前缀
 */
public class Constants {
    /** 测试环境：融云用户id前缀 cs，正式环境 zs */
    public static boolean IS_TEST_URL = true;

    /** 服务器地址，由系统属性 gt.url 给出（以 / 结尾） */
    public static String getUrl() {
        return System.getProperty("gt.url", "http://127.0.0.1:8080/");
    }

    public static String getRongTarget() {
        return IS_TEST_URL ? "cs" : "zs";
    }
}
