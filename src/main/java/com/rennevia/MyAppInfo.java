/*
 * Holds the preferences key AppInfos uses for pregnancy weeks.
 */
package com.rennevia;

public class MyAppInfo {
    public static final String USES_PREGNANTWEEKS = "PregnantWeeks";//孕周

}
