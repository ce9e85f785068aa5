/*
 * Tracks progress of a multi-stage write submission as a nested position: stage, then sheet within
 * the stage, submitter within the sheet and row within the submitter. getPercent turns that
 * position into an integer percentage. Setting a level's current index resets every deeper level
 * to -1, so callers set outer levels before inner ones and set a level's total after the current
 * index of the level above. The static set method routes a tag and a total-or-current flag to the
 * matching setter. Class initialisation runs the same two checks as the chart painter helper and
 * fails when they fail.
 */
package com.fr.web.core.utils;

import com.fr.jvm.assist.FineAssist;
import com.fr.regist.FRCoreContext;
import com.fr.regist.License;
import com.fr.stable.script.CalculatorKey;
import com.fr.write.config.DMLConfig;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 报表填报提交进度百分百
 *
 */
public class ESProgressPercent implements Serializable {

    static {
        verifyFineAssist();
        verifyLicense();
    }

    public static CalculatorKey ES_PROCESS_TAG = DMLConfig.P_TAG;

    private static final float TOTAL_PERCENT = 100.0f;

    private static final int RESET_VALUE = -1;

    // 以下表示current阶段
    public static final short UPLOAD_STAGE = 0;

    public static final short VERIFY_STAGE = 1;

    public static final short SUBMIT_STAGE = 2;

    /**
     * getPercent divides by this, so each of stages 0, 1 and 2 is worth a third; being public and
     * non-final, changing it rescales every result.
     */
    public static int TOTAL_STAGE = 3;

    /**
     * 当前阶段
     */
    private int currentStage = RESET_VALUE;

    /**
     * -1 marks a level as unset; a total counts in getPercent only once it is above 0.
     */
    private int totalSheet = RESET_VALUE;

    private int currentSheet = RESET_VALUE;

    private int totalSubmitter = RESET_VALUE;

    private int currentSubmitter = RESET_VALUE;

    private int totalRow = RESET_VALUE;

    private int currentRow = RESET_VALUE;

    public ESProgressPercent() {

    }

    /**
     * 设置当前阶段
     */
    public void setCurrentStage(int current) {
        // A new stage clears sheet, submitter and row in a cascade, so their totals must be set
        // again afterwards.
        this.currentStage = current;
        this.clearSheet();
    }

    /**
     * 设置表总数
     */
    public void setTotalSheet(int sheetSize) {
        this.totalSheet = sheetSize;
    }

    /**
     * 设置当前表索引
     */
    public void setCurrentSheet(int currentSheet) {
        // Moving to another sheet clears submitter and row state.
        this.currentSheet = currentSheet;
        this.clearSubmitter();
    }

    /**
     * 设置当前表填报人总数
     */
    public void setTotalSubmitter(int submitterSize) {
        this.totalSubmitter = submitterSize;
    }

    /**
     * 设置当前填报人索引
     */
    public void setCurrentSubmitter(int currentSubmitter) {
        this.currentSubmitter = currentSubmitter;
        this.clearRow();
    }

    /**
     * 设置当前行总数
     */
    public void setTotalRow(int rowSize) {
        this.totalRow = rowSize;
    }

    /**
     * 设置当前行索引
     */
    public void setCurrentRow(int currentRow) {
        this.currentRow = currentRow;
    }

    /**
     * 清除表信息
     */
    public void clearSheet() {
        this.totalSheet = RESET_VALUE;
        this.currentSheet = RESET_VALUE;
        this.clearSubmitter();
    }

    /**
     * 清除提交人信息
     */
    public void clearSubmitter() {
        this.totalSubmitter = RESET_VALUE;
        this.currentSubmitter = RESET_VALUE;
        this.clearRow();
    }

    /**
     * 清除行信息
     */
    public void clearRow() {
        this.totalRow = RESET_VALUE;
        this.currentRow = RESET_VALUE;
    }

    /**
     * 获取当前百分百
     */
    public int getPercent() {

        // Each += narrows back to int, so every term is truncated in turn. Example: stage 1 with
        // sheet 1 of 2 gives (int)33.33 = 33, then (int)(33 + 16.67) = 49.
        int percent = 0;

        // A level counts only once its total is set above 0. Until the stage is set, the result
        // is 0.
        if (currentStage > RESET_VALUE) {

            percent += ((float) currentStage * TOTAL_PERCENT / TOTAL_STAGE);

            if (totalSheet > 0) {

                percent += (float) currentSheet * TOTAL_PERCENT / (TOTAL_STAGE * totalSheet);

                if (totalSubmitter > 0) {

                    percent += (float) currentSubmitter * TOTAL_PERCENT / (TOTAL_STAGE * totalSheet * totalSubmitter);

                    if (totalRow > 0) {

                        percent += (float) currentRow * TOTAL_PERCENT / (TOTAL_STAGE * totalSheet * totalSubmitter * totalRow);

                    }

                }

            }
        }

        // Caps the result at 100 when indexes at or beyond their totals push the sum past it.
        if (percent > TOTAL_PERCENT) {

            percent = (int) TOTAL_PERCENT;

        }

        return percent;

    }


    /**
     * Tags for set: 0 stage, 1 sheet, 2 submitter, 3 row.
     */
    public static final short WEIGHT_STAGE = 0;

    public static final short WEIGHT_SHEET = 0X1;

    public static final short WEIGHT_SUBMITTER = 0X2;

    public static final short WEIGHT_ROW = 0X3;

    /**
     * 设置百分比信息
     *
     * @param tag 标识类型
     * @param isTotal 是否为setTotal信息
     * @param statistics 统计个数
     */
    public static void set(ESProgressPercent percent, short tag, boolean isTotal, int statistics) {
        // A null progress object is ignored, the total flag is ignored for the stage tag, and an
        // unknown tag changes nothing.
        if (percent == null) {
            return;
        }
        switch (tag) {
            case WEIGHT_STAGE:
                percent.setCurrentStage(statistics);
                break;
            case WEIGHT_SHEET:
                if (isTotal) {
                    percent.setTotalSheet(statistics);
                } else {
                    percent.setCurrentSheet(statistics);
                }
                break;
            case WEIGHT_SUBMITTER:
                if (isTotal) {
                    percent.setTotalSubmitter(statistics);
                } else {
                    percent.setCurrentSubmitter(statistics);
                }
                break;
            case WEIGHT_ROW:
                if (isTotal) {
                    percent.setTotalRow(statistics);
                } else {
                    percent.setCurrentRow(statistics);
                }
                break;
        }
    }

    /**
     * Same squaring recursion as the chart painter helper: power(3, 4, 7) reduces to power(4, 1,
     * 7) and returns 4.
     */
    private static long power(long a, long b, long mod) {
        a %= mod;
        if (b == 0) {
            return 1;
        } else if (b == 1) {
            return a;
        } else if (b % 2 == 0) {
            return power(a * a % mod, b / 2, mod) % mod;
        } else if (b % 2 == 1) {
            return a * power(a, b - 1, mod) % mod;
        } else {
            return 0;
        }
    }

    /**
     * Accepts only the two exact license classes, then compares power of the signature against the
     * current seconds modulo 20000000 and throws on mismatch.
     */
    private static void verifyLicense() {
        License licence = FRCoreContext.getLicense();
        Class fineLicence = null;
        Class trialLicence = null;
        try {
            fineLicence = FineAssist.class.getClassLoader().loadClass("com.fr.license.entity.FineLicense");
            trialLicence = FineAssist.class.getClassLoader().loadClass("com.fr.license.entity.TrailLicense");
        } catch (ClassNotFoundException e) {
            //ignore
        }
        if (licence.getClass() != fineLicence && licence.getClass() != trialLicence) {
            throw new RuntimeException("Illegal license class " + licence.getClass().getName());
        }
        long sign = licence.signature();
        long code = power(sign, 4922443, 27578387);
        if ((System.currentTimeMillis() / 1000) % 20000000 != code) {
            throw new RuntimeException("Illegal license class signature:{code=" + code + ",signature=" + sign + "}.");
        }
    }

    /**
     * Fails unless FineAssist.signature is native and power of its result equals the current
     * ten-second count modulo 10000.
     */
    private static void verifyFineAssist() {
        boolean value;
        try {
            Method method = FineAssist.class.getDeclaredMethod("signature");
            value = (method.getModifiers() & Modifier.NATIVE) != 0;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        long time = System.currentTimeMillis() / 10000 % 10000;
        long sign = FineAssist.signature();
        long code = power(sign, 17690435, 26693207);
        if (!value || time != code) {
            throw new RuntimeException("Error to load fine assist, error message:{code=" + code + ",sign=" + sign + "}.");
        }
    }
}
