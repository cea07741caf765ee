/*
 * Holds the lookup tables and code mappings for treatment choices, audio prompts and pregnancy
 * content, mostly as Android resource ids or strings resolved from them. Label text becomes a
 * small numeric code through substring or exact matching (getTreatmentType, getTreatmentType1,
 * getTreatmentType2, getTypeTreatment). Codes turn back into labels, disease names, page positions
 * or group numbers (getDisease, getPageIndex, getTreatmentId, getTreatmentName, getTreatmentName_,
 * getTypeCom). The list arrays and the matchers share one ordering, so for the same entry the list
 * position, the matcher's result and the getPageIndex result agree. Two String arrays are resolved
 * once during class initialization through ApplicationContext.application, so that field must be
 * set before any non-constant member is first used.
 */
package com.rennevia.aihealthysleep.utils;

import android.content.Context;

import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.R;

/**
 * Static-only holder with no instance state; each method computes its result from its arguments
 * alone, reading string resources through a passed Context where it needs one.
 */
public class Constants {

    /**
     * A compile-time constant, so javac inlines reads of it and reading it does not run this
     * class's static initializer; what 10001 means is decided by the code that compares against
     * it.
     */
    public static final int OXYGEN_WARNING =10001;

    /**
     * Ten pelvic-floor treatment labels in display order, which is not numeric: type4 and type5
     * come before type3. getTreatmentType returns positions in exactly this order, and
     * getTypeCom(int) maps entry i to code 11 + i. Example: type3 sits at index 4,
     * getTreatmentType yields 4 for text containing it, and getTypeCom(type3) yields 15.
     */
    public static int[] TREATMENT = {R.string.pelvic_floor_treatment_type1, R.string.pelvic_floor_treatment_type2,
            R.string.pelvic_floor_treatment_type4,R.string.pelvic_floor_treatment_type5,R.string.pelvic_floor_treatment_type3,
            R.string.pelvic_floor_treatment_type6, R.string.pelvic_floor_treatment_type7, R.string.pelvic_floor_treatment_type8,
            R.string.pelvic_floor_treatment_type9, R.string.pelvic_floor_treatment_type10};

    /**
     * Five postpartum labels. getTreatmentType1 returns positions in this order, and getTypeCom
     * maps entry i to code 21 + i. Example: type19 at index 1 becomes 22, and getPageIndex(22)
     * gives back 1.
     */
    public static int[] POSTPARTUM_LIST = {R.string.pelvic_floor_treatment_type15, R.string.pelvic_floor_treatment_type19, R.string.pelvic_floor_treatment_type16,
            R.string.pelvic_floor_treatment_type17, R.string.pelvic_floor_treatment_type18};

    /**
     * Four breast labels with type12 first. getTreatmentType2 uses this order, and getTypeCom maps
     * entry i to 26 + i, so type11 at index 1 becomes 27.
     */
    public static int[] BREAST_LIST = {R.string.pelvic_floor_treatment_type12, R.string.pelvic_floor_treatment_type11, R.string.pelvic_floor_treatment_type13,
            R.string.pelvic_floor_treatment_type14};

    /**
     * Resolved to text once, when the class is initialized, through
     * ApplicationContext.application. If that field is null at that moment, the static initializer
     * throws and the class cannot be used. The text fetched here stays in the language that was
     * active at that time. Positions are not getTypeTreatment codes: routine at 0 maps to 0, a at
     * 1 to 2, b at 2 to 3, and custom at 3 to 1.
     */
    public static String[] TYPE_TREATMENT_0 = {ApplicationContext.application.getString(R.string.pelvic_floor_treatment_plan_routine),
            ApplicationContext.application.getString(R.string.pelvic_floor_treatment_plan_a),
            ApplicationContext.application.getString(R.string.pelvic_floor_treatment_plan_b),
            ApplicationContext.application.getString(R.string.pelvic_floor_treatment_plan_custom)};


    /**
     * Same as TYPE_TREATMENT_0 without plan_b. Here custom sits at index 2 and getTypeTreatment
     * turns its text into 1, while plan_a at index 1 becomes 2.
     */
    public static String[] TYPE_TREATMENT_3 = {ApplicationContext.application.getString(R.string.pelvic_floor_treatment_plan_routine),
            ApplicationContext.application.getString(R.string.pelvic_floor_treatment_plan_a),
            ApplicationContext.application.getString(R.string.pelvic_floor_treatment_plan_custom)};

    /**
     * Kept as resource ids, unlike the two arrays above, so the text is fetched when it is used.
     * Index 0 (plan_c) and index 1 (plan_d) match getTreatmentName_ inputs 0 and 1. They also
     * match the codes getTypeTreatment returns for those two texts.
     */
    public static int[] TYPE_TREATMENT_4 = {R.string.pelvic_floor_treatment_plan_c, R.string.pelvic_floor_treatment_plan_d};

    /**
     * Five record titles held as resource ids. TREATMENT_LIST_N below also has five entries, so an
     * index that is valid in one is valid in the other.
     */
    public static int[] TREATMENT_LIST = {R.string.pelvic_floor_records1,
            R.string.pelvic_floor_records2, R.string.pelvic_floor_records3,
            R.string.pelvic_floor_records4, R.string.pelvic_floor_records5};

    /**
     * Fixed English literals rather than resources, so they do not change with the device
     * language. getTreatmentId returns 3 for postpartum codes and 4 for breast codes, which are
     * the positions of the postpartum and breast entries here.
     */
    public static String[] TREATMENT_LIST_N = {"Pelvic floor muscle rehabilitation therapy", "Pelvic floor muscle assessment",
            "Pelvic floor muscle rehabilitation training",
            "Postpartum Rehabilitation Therapy", "Breast rehabilitation therapy"};

    /**
     * Fifteen audio string ids. Through index 10 the position equals the resource suffix, but from
     * index 11 on it does not: 11 holds audio_14, 12 holds audio_11, 13 holds audio_15 and 14
     * holds audio_13. Select entries by position, not by suffix.
     */
    public static int[] PELVICFLOOR_MP3 = {R.string.pelvic_floor_audio_0, R.string.pelvic_floor_audio_1,
            R.string.pelvic_floor_audio_2, R.string.pelvic_floor_audio_3, R.string.pelvic_floor_audio_4,
            R.string.pelvic_floor_audio_5, R.string.pelvic_floor_audio_6, R.string.pelvic_floor_audio_7,
            R.string.pelvic_floor_audio_8, R.string.pelvic_floor_audio_9, R.string.pelvic_floor_audio_10,
             R.string.pelvic_floor_audio_14, R.string.pelvic_floor_audio_11, R.string.pelvic_floor_audio_15,
            R.string.pelvic_floor_audio_13};

    /**
     * Six audio ids in the order 16, 19, 21, 17, 20, 18, so position i does not follow the suffix
     * numbers.
     */
    public static int[] DOCTOR_MP3 = {R.string.pelvic_floor_audio_16, R.string.pelvic_floor_audio_19, R.string.pelvic_floor_audio_21,
            R.string.pelvic_floor_audio_17, R.string.pelvic_floor_audio_20, R.string.pelvic_floor_audio_18};

    /**
     * Eight audio ids in suffix order, so index i selects oxygen_audio_i for i from 0 through 7.
     */
    public static int[] PBLOOD_OXYGEN_MP3 = {R.string.oxygen_audio_0, R.string.oxygen_audio_1, R.string.oxygen_audio_2,
            R.string.oxygen_audio_3, R.string.oxygen_audio_4, R.string.oxygen_audio_5, R.string.oxygen_audio_6, R.string.oxygen_audio_7};


    /**
     * Returns the TREATMENT index of the first label whose current text appears anywhere inside
     * treatment, testing in TREATMENT's order. Input containing none of the labels also yields 0,
     * so it cannot be told apart from a type1 match. A null treatment or mContext throws
     * NullPointerException. Matching is by substring, so if one label's text contained another's,
     * whichever is tested first would win.
     */
    public static int getTreatmentType(Context mContext, String treatment) {
        // Each test fetches the label text through mContext, so matching follows mContext's
        // current language. A call that matches nothing performs ten lookups.
        if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type1))) {
            return 0;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type2))) {
            return 1;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type4))) {
            return 2;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type5))) {
            return 3;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type3))) {
            return 4;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type6))) {
            return 5;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type7))) {
            return 6;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type8))) {
            return 7;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type9))) {
            return 8;
        } else if (treatment.contains(mContext.getString(R.string.pelvic_floor_treatment_type10))) {
            return 9;
        }

        // Fallback for no match; it is the same value as the type1 branch.
        return 0;
    }


    /**
     * Same scheme over POSTPARTUM_LIST. It checks type15, type19, type16, type17 and type18 in
     * that order and returns the position of the first one whose text is a substring of
     * treatment1.
     */
    public static int getTreatmentType1(Context mContext, String treatment1) {
        if (treatment1.contains(mContext.getString(R.string.pelvic_floor_treatment_type15))) {
            return 0;
        } else if (treatment1.contains(mContext.getString(R.string.pelvic_floor_treatment_type19))) {
            return 1;
        } else if (treatment1.contains(mContext.getString(R.string.pelvic_floor_treatment_type16))) {
            return 2;
        } else if (treatment1.contains(mContext.getString(R.string.pelvic_floor_treatment_type17))) {
            return 3;
        } else if (treatment1.contains(mContext.getString(R.string.pelvic_floor_treatment_type18))) {
            return 4;
        }
        // No postpartum label was found; the result cannot be told apart from a type15 match.
        return 0;
    }

    /**
     * Same scheme over BREAST_LIST order (type12, type11, type13, type14), returning the position
     * 0 to 3 of the first label contained in treatment2.
     */
    public static int getTreatmentType2(Context mContext, String treatment2) {
        if (treatment2.contains(mContext.getString(R.string.pelvic_floor_treatment_type12))) {
            return 0;
        } else if (treatment2.contains(mContext.getString(R.string.pelvic_floor_treatment_type11))) {
            return 1;
        } else if (treatment2.contains(mContext.getString(R.string.pelvic_floor_treatment_type13))) {
            return 2;
        } else if (treatment2.contains(mContext.getString(R.string.pelvic_floor_treatment_type14))) {
            return 3;
        }
        // Not-found fallback, equal to the type12 result.
        return 0;
    }

    /**
     * Turns a stored plan type byte back into a plan label resource id. Only type 1 reads orderId,
     * and only type 1 with orderId 3 reads name, so name may be null in every other combination.
     * Examples: type 1 with orderId 0 gives doctororder; type 1 with orderId 5 gives custom; type
     * 2 gives plan_a. Type 0, or any value outside 1 to 3, gives routine.
     */
    public static int getTreatmentName(byte type, int orderId, String name) {
        switch (type) {
            case 1:
                if (orderId == 0) {
                    return R.string.pelvic_floor_treatment_plan_doctororder;
                } else if (orderId == 3) {
                    // Exact, case-sensitive comparison against a fixed literal. It is the same
                    // text getDisease returns for code 25, so passing getDisease(25) here with
                    // type 1 and orderId 3 yields doctororder.
                    if (name.equals("腹直肌康复")) {
                        return R.string.pelvic_floor_treatment_plan_doctororder;
                    } else {
                        return R.string.pelvic_floor_treatment_plan_custom;
                    }
                } else {
                    return R.string.pelvic_floor_treatment_plan_custom;
                }

            // Every path in case 1 returns, so control never falls through into case 2.
            case 2:
                return R.string.pelvic_floor_treatment_plan_a;
            case 3:
                return R.string.pelvic_floor_treatment_plan_b;
        }
        // Reached for type 0, for negative bytes and for any value above 3.
        return R.string.pelvic_floor_treatment_plan_routine;
    }

    /**
     * Reverse of getTreatmentName and getTreatmentName_. It compares orderType exactly with
     * String.equals, not contains, against each plan label's current text and returns the type
     * byte. Several labels share a code: plan_c and routine give 0; doctororder, custom and plan_d
     * give 1. Example: passing ctx.getString(getTreatmentName_(3)) matches plan_b and returns 3.
     * Unknown text returns 0, and a null orderType throws NullPointerException.
     */
    public static byte getTypeTreatment(Context mContext, String orderType) {

        // Branches are tested in this order, so if two labels had identical text, the earlier
        // branch's code would win.
        if (orderType.equals(mContext.getString(R.string.pelvic_floor_treatment_plan_c))) {
            return 0;
        } else if (orderType.equals(mContext.getString(R.string.pelvic_floor_treatment_plan_doctororder))) {
            return 1;
        } else if (orderType.equals(mContext.getString(R.string.pelvic_floor_treatment_plan_a))) {
            return 2;
        } else if (orderType.equals(mContext.getString(R.string.pelvic_floor_treatment_plan_b))) {
            return 3;
        } else if (orderType.equals(mContext.getString(R.string.pelvic_floor_treatment_plan_custom))) {
            // custom is reported as 1, the same code as doctororder. getTreatmentName maps type 1
            // back to doctororder or custom depending on orderId.
            return 1;
        } else if (orderType.equals(mContext.getString(R.string.pelvic_floor_treatment_plan_routine))) {
            return 0;
        } else if (orderType.equals(mContext.getString(R.string.pelvic_floor_treatment_plan_d))) {
            return 1;
        }
        // Unmatched text falls back to 0, the same result as plan_c or routine.
        return 0;
    }


    /**
     * Maps a treatment code to a disease name held as a fixed Chinese literal rather than a
     * resource, so the text does not follow the device language. Codes n and n + 11 give the same
     * name for n from 0 to 9, while 21 to 29 each have their own name. Code 10, negative codes and
     * anything above 29 match no case.
     */
    public static String getDisease(byte treatmentId) {
        String name = "";
        switch (treatmentId) {
            case 0:
            case 11:
                name ="压力性尿失禁";
                break;
            case 1:
            case 12:
                name ="混合型尿失禁";
                break;
            case 2:
            case 13:
                name ="急迫性尿失禁";
                break;
            case 3:
            case 14:
                name ="产后盆底痛";
                break;
            case 4:
            case 15:
                name ="慢性盆腔疼痛";
                break;
            case 5:
            case 16:
                name ="阴道松弛";
                break;
            case 6:
            case 17:
                name ="性功能障碍";
                break;
            case 7:
            case 18:
                name ="阴道口闭合不全";
                break;
            case 8:
            case 19:
                name ="子宫内膜薄";
                break;
            case 9:
            case 20:
                name ="脏器脱垂";
                break;
            // Codes from 21 upward are postpartum (21 to 25) and breast (26 to 29) entries, the
            // same codes getTypeCom produces for POSTPARTUM_LIST and BREAST_LIST.
            case 21:
                name ="产后腰背痛";
                break;
            case 22:
                name ="肩颈疼痛";
                break;
            case 23:
                name ="产后恢复";
                break;
            case 24:
                name ="产后排尿";
                break;
            case 25:
                name ="腹直肌康复";
                break;
            case 26:
                name ="产后催乳";
                break;
            case 27:
                name ="乳腺疏通";
                break;
            case 28:
                name ="乳腺增生";
                break;
            case 29:
                name ="乳腺保养";
                break;
        }

        // Unmatched codes yield the empty string rather than null, so callers can test isEmpty().
        return name;
    }

    /**
     * Returns the entry's position within its own list, which inverts getTypeCom. Codes 0 to 9 map
     * to themselves, 11 to 20 to the code minus 11, 21 to 25 to the code minus 21, and 26 to 29 to
     * the code minus 26. Example: 15 gives 4, the TREATMENT index of type3, and 27 gives 1, the
     * BREAST_LIST index of type11.
     */
    public static int getPageIndex(byte treatmentId) {
        int pageIndex = 0;
        // Codes 0, 11, 21 and 26 (the first entry of each list) have no case and keep the initial
        // 0. So do 10 and every code outside 0 to 29, which makes 0 ambiguous.
        switch (treatmentId) {
            case 1:
            case 12:
            case 22:
            case 27:
                pageIndex = 1;
                break;
            case 2:
            case 13:
            case 23:
            case 28:
                pageIndex = 2;
                break;
            case 3:
            case 14:
            case 24:
            case 29:
                pageIndex = 3;
                break;
            case 4:
            case 15:
            case 25:
                pageIndex = 4;
                break;
            case 5:
            case 16:
                pageIndex = 5;
                break;
            case 6:
            case 17:
                pageIndex = 6;
                break;
            case 7:
            case 18:
                pageIndex = 7;
                break;
            case 8:
            case 19:
                pageIndex = 8;
                break;
            case 9:
            case 20:
                pageIndex = 9;
                break;
        }

        return pageIndex;
    }


    /**
     * Maps a treatment code to a group number: 2 for 11 to 20, 3 for 21 to 25, 4 for 26 to 29, and
     * 0 for everything else. That includes codes 0 to 9, which getTypeCom(Context, int) produces
     * for pelvic-floor labels. The cases test the code ranges getTypeCom(int) assigns to
     * TREATMENT, POSTPARTUM_LIST and BREAST_LIST.
     */
    public static byte getTreatmentId(byte page) {
        byte treatmentId =0;
        switch (page) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                treatmentId = 2;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                treatmentId = 3;
                break;
            case 26:
            case 27:
            case 28:
            case 29:
                treatmentId = 4;
                break;

        }

        // 0 here covers codes 0 to 9 as well as unknown codes, and equals the position of the
        // first TREATMENT_LIST_N entry.
        return treatmentId;
    }

    /**
     * Maps 0 to 3 onto plan labels (0 plan_c, 1 plan_d, 2 plan_a, 3 plan_b) and anything else to
     * routine. Inputs 0 and 1 line up with TYPE_TREATMENT_4. Each of 0 to 3 round-trips through
     * getTypeTreatment when the four label texts differ; for example, 1 gives plan_d, whose text
     * gives 1.
     */
    public static int getTreatmentName_(byte treatmentName) {
        int orderStr = R.string.pelvic_floor_treatment_plan_routine;
        switch (treatmentName) {
            case 0:
                orderStr = R.string.pelvic_floor_treatment_plan_c;
                break;
            case 1:
                orderStr = R.string.pelvic_floor_treatment_plan_d;
                break;
            case 2:
                orderStr = R.string.pelvic_floor_treatment_plan_a;
                break;
            case 3:
                orderStr = R.string.pelvic_floor_treatment_plan_b;
                break;
        }
        return orderStr;
    }

    /**
     * Maps a label resource id from TREATMENT, POSTPARTUM_LIST or BREAST_LIST to a one-byte code:
     * list position plus 11, 21 or 26 respectively, giving 11 to 29. Any other id returns 0. The
     * argument is the resource id itself, not a list index or the label text.
     */
    public static byte getTypeCom(int treatmentType) {

        switch (treatmentType) {
            // Cases appear in resource-name order, but the codes follow list order; for example
            // type10 gives 20 and type3 gives 15.
            case R.string.pelvic_floor_treatment_type1:
                return 11;
            case R.string.pelvic_floor_treatment_type10:
                return 20;
            case R.string.pelvic_floor_treatment_type11:
                return 27;
            case R.string.pelvic_floor_treatment_type12:
                return 26;
            case R.string.pelvic_floor_treatment_type13:
                return 28;
            case R.string.pelvic_floor_treatment_type14:
                return 29;
            case R.string.pelvic_floor_treatment_type15:
                return 21;
            case R.string.pelvic_floor_treatment_type16:
                return 23;
            case R.string.pelvic_floor_treatment_type17:
                return 24;
            case R.string.pelvic_floor_treatment_type18:
                return 25;
            case R.string.pelvic_floor_treatment_type19:
                return 22;
            case R.string.pelvic_floor_treatment_type2:
                return 12;
            case R.string.pelvic_floor_treatment_type3:
                return 15;
            case R.string.pelvic_floor_treatment_type4:
                return 13;
            case R.string.pelvic_floor_treatment_type5:
                return 14;
            case R.string.pelvic_floor_treatment_type6:
                return 16;
            case R.string.pelvic_floor_treatment_type7:
                return 17;
            case R.string.pelvic_floor_treatment_type8:
                return 18;
            case R.string.pelvic_floor_treatment_type9:
                return 19;
        }

        // An unknown id returns 0, which getDisease and getPageIndex also accept as a real code.
        return 0;
    }

    /**
     * Works like getTypeCom(int) except for pelvic-floor labels, which get their bare TREATMENT
     * position 0 to 9 instead of 11 to 20. Postpartum and breast ids still get 21 to 29, and
     * mContext is never read. Example: type3 gives 4 here and 15 from the other overload.
     * getDisease and getPageIndex treat both codes the same (same name, page 4), but
     * getTreatmentId gives 0 for 4 and 2 for 15.
     */
    public static byte getTypeCom(Context mContext, int treatmentType) {

        switch (treatmentType) {
            // type1 has no case in this overload and reaches the default 0, which is also its
            // TREATMENT position.
            case R.string.pelvic_floor_treatment_type10:
                return 9;
            case R.string.pelvic_floor_treatment_type11:
                return 27;
            case R.string.pelvic_floor_treatment_type12:
                return 26;
            case R.string.pelvic_floor_treatment_type13:
                return 28;
            case R.string.pelvic_floor_treatment_type14:
                return 29;
            case R.string.pelvic_floor_treatment_type15:
                return 21;
            case R.string.pelvic_floor_treatment_type16:
                return 23;
            case R.string.pelvic_floor_treatment_type17:
                return 24;
            case R.string.pelvic_floor_treatment_type18:
                return 25;
            case R.string.pelvic_floor_treatment_type19:
                return 22;
            case R.string.pelvic_floor_treatment_type2:
                return 1;
            case R.string.pelvic_floor_treatment_type3:
                return 4;
            case R.string.pelvic_floor_treatment_type4:
                return 2;
            case R.string.pelvic_floor_treatment_type5:
                return 3;
            case R.string.pelvic_floor_treatment_type6:
                return 5;
            case R.string.pelvic_floor_treatment_type7:
                return 6;
            case R.string.pelvic_floor_treatment_type8:
                return 7;
            case R.string.pelvic_floor_treatment_type9:
                return 8;
        }

        // Unknown ids land here too, so for this overload a return of 0 means either type1 or no
        // match.
        return 0;
    }

    /**
     * 妊娠期间
     */
    public static int[] BABY_PICTURES = {R.mipmap.pictures_fetus_01, R.mipmap.pictures_fetus_02,
            R.mipmap.pictures_fetus_03, R.mipmap.pictures_fetus_04, R.mipmap.pictures_fetus_05,
            R.mipmap.pictures_fetus_06, R.mipmap.pictures_fetus_07, R.mipmap.pictures_fetus_08,
            R.mipmap.pictures_fetus_09, R.mipmap.pictures_fetus_10, R.mipmap.pictures_fetus_11,
            R.mipmap.pictures_fetus_12, R.mipmap.pictures_fetus_13, R.mipmap.pictures_fetus_14,
            R.mipmap.pictures_fetus_15, R.mipmap.pictures_fetus_16, R.mipmap.pictures_fetus_17,
            R.mipmap.pictures_fetus_18, R.mipmap.pictures_fetus_19, R.mipmap.pictures_fetus_20,
            R.mipmap.pictures_fetus_21, R.mipmap.pictures_fetus_22, R.mipmap.pictures_fetus_23,
            R.mipmap.pictures_fetus_24, R.mipmap.pictures_fetus_25, R.mipmap.pictures_fetus_26,
            R.mipmap.pictures_fetus_27, R.mipmap.pictures_fetus_28, R.mipmap.pictures_fetus_29,
            R.mipmap.pictures_fetus_30, R.mipmap.pictures_fetus_31, R.mipmap.pictures_fetus_32,
            R.mipmap.pictures_fetus_33, R.mipmap.pictures_fetus_34, R.mipmap.pictures_fetus_35,
            R.mipmap.pictures_fetus_36, R.mipmap.pictures_fetus_37, R.mipmap.pictures_fetus_38,
            R.mipmap.pictures_fetus_39, R.mipmap.pictures_fetus_40, R.mipmap.pictures_fetus_41};

    /**
     * 281 entries, one more than the highest suffix. Index 0 repeats baby1 so that index n from 1
     * to 280 selects baby n directly, with no minus-one step. An index below 0 or above 280 throws
     * ArrayIndexOutOfBoundsException. BABY_PICTURES above has only 41 entries, so any index above
     * 40 is valid here but not there.
     */
    public static int[] FHR_PREGNANCY_BABY = {R.string.fhr_pregnancy_baby1,
            R.string.fhr_pregnancy_baby1, R.string.fhr_pregnancy_baby2,
            R.string.fhr_pregnancy_baby3, R.string.fhr_pregnancy_baby4,
            R.string.fhr_pregnancy_baby5, R.string.fhr_pregnancy_baby6,
            R.string.fhr_pregnancy_baby7, R.string.fhr_pregnancy_baby8,
            R.string.fhr_pregnancy_baby9, R.string.fhr_pregnancy_baby10,
            R.string.fhr_pregnancy_baby11, R.string.fhr_pregnancy_baby12,
            R.string.fhr_pregnancy_baby13, R.string.fhr_pregnancy_baby14,
            R.string.fhr_pregnancy_baby15, R.string.fhr_pregnancy_baby16,
            R.string.fhr_pregnancy_baby17, R.string.fhr_pregnancy_baby18,
            R.string.fhr_pregnancy_baby19, R.string.fhr_pregnancy_baby20,
            R.string.fhr_pregnancy_baby21, R.string.fhr_pregnancy_baby22,
            R.string.fhr_pregnancy_baby23, R.string.fhr_pregnancy_baby24,
            R.string.fhr_pregnancy_baby25, R.string.fhr_pregnancy_baby26,
            R.string.fhr_pregnancy_baby27, R.string.fhr_pregnancy_baby28,
            R.string.fhr_pregnancy_baby29, R.string.fhr_pregnancy_baby30,
            R.string.fhr_pregnancy_baby31, R.string.fhr_pregnancy_baby32,
            R.string.fhr_pregnancy_baby33, R.string.fhr_pregnancy_baby34,
            R.string.fhr_pregnancy_baby35, R.string.fhr_pregnancy_baby36,
            R.string.fhr_pregnancy_baby37, R.string.fhr_pregnancy_baby38,
            R.string.fhr_pregnancy_baby39, R.string.fhr_pregnancy_baby40,
            R.string.fhr_pregnancy_baby41, R.string.fhr_pregnancy_baby42,
            R.string.fhr_pregnancy_baby43, R.string.fhr_pregnancy_baby44,
            R.string.fhr_pregnancy_baby45, R.string.fhr_pregnancy_baby46,
            R.string.fhr_pregnancy_baby47, R.string.fhr_pregnancy_baby48,
            R.string.fhr_pregnancy_baby49, R.string.fhr_pregnancy_baby50,
            R.string.fhr_pregnancy_baby51, R.string.fhr_pregnancy_baby52,
            R.string.fhr_pregnancy_baby53, R.string.fhr_pregnancy_baby54,
            R.string.fhr_pregnancy_baby55, R.string.fhr_pregnancy_baby56,
            R.string.fhr_pregnancy_baby57, R.string.fhr_pregnancy_baby58,
            R.string.fhr_pregnancy_baby59, R.string.fhr_pregnancy_baby60,
            R.string.fhr_pregnancy_baby61, R.string.fhr_pregnancy_baby62,
            R.string.fhr_pregnancy_baby63, R.string.fhr_pregnancy_baby64,
            R.string.fhr_pregnancy_baby65, R.string.fhr_pregnancy_baby66,
            R.string.fhr_pregnancy_baby67, R.string.fhr_pregnancy_baby68,
            R.string.fhr_pregnancy_baby69, R.string.fhr_pregnancy_baby70,
            R.string.fhr_pregnancy_baby71, R.string.fhr_pregnancy_baby72,
            R.string.fhr_pregnancy_baby73, R.string.fhr_pregnancy_baby74,
            R.string.fhr_pregnancy_baby75, R.string.fhr_pregnancy_baby76,
            R.string.fhr_pregnancy_baby77, R.string.fhr_pregnancy_baby78,
            R.string.fhr_pregnancy_baby79, R.string.fhr_pregnancy_baby80,
            R.string.fhr_pregnancy_baby81, R.string.fhr_pregnancy_baby82,
            R.string.fhr_pregnancy_baby83, R.string.fhr_pregnancy_baby84,
            R.string.fhr_pregnancy_baby85, R.string.fhr_pregnancy_baby86,
            R.string.fhr_pregnancy_baby87, R.string.fhr_pregnancy_baby88,
            R.string.fhr_pregnancy_baby89, R.string.fhr_pregnancy_baby90,
            R.string.fhr_pregnancy_baby91, R.string.fhr_pregnancy_baby92,
            R.string.fhr_pregnancy_baby93, R.string.fhr_pregnancy_baby94,
            R.string.fhr_pregnancy_baby95, R.string.fhr_pregnancy_baby96,
            R.string.fhr_pregnancy_baby97, R.string.fhr_pregnancy_baby98,
            R.string.fhr_pregnancy_baby99, R.string.fhr_pregnancy_baby100,
            R.string.fhr_pregnancy_baby101, R.string.fhr_pregnancy_baby102,
            R.string.fhr_pregnancy_baby103, R.string.fhr_pregnancy_baby104,
            R.string.fhr_pregnancy_baby105, R.string.fhr_pregnancy_baby106,
            R.string.fhr_pregnancy_baby107, R.string.fhr_pregnancy_baby108,
            R.string.fhr_pregnancy_baby109, R.string.fhr_pregnancy_baby110,
            R.string.fhr_pregnancy_baby111, R.string.fhr_pregnancy_baby112,
            R.string.fhr_pregnancy_baby113, R.string.fhr_pregnancy_baby114,
            R.string.fhr_pregnancy_baby115, R.string.fhr_pregnancy_baby116,
            R.string.fhr_pregnancy_baby117, R.string.fhr_pregnancy_baby118,
            R.string.fhr_pregnancy_baby119, R.string.fhr_pregnancy_baby120,
            R.string.fhr_pregnancy_baby121, R.string.fhr_pregnancy_baby122,
            R.string.fhr_pregnancy_baby123, R.string.fhr_pregnancy_baby124,
            R.string.fhr_pregnancy_baby125, R.string.fhr_pregnancy_baby126,
            R.string.fhr_pregnancy_baby127, R.string.fhr_pregnancy_baby128,
            R.string.fhr_pregnancy_baby129, R.string.fhr_pregnancy_baby130,
            R.string.fhr_pregnancy_baby131, R.string.fhr_pregnancy_baby132,
            R.string.fhr_pregnancy_baby133, R.string.fhr_pregnancy_baby134,
            R.string.fhr_pregnancy_baby135, R.string.fhr_pregnancy_baby136,
            R.string.fhr_pregnancy_baby137, R.string.fhr_pregnancy_baby138,
            R.string.fhr_pregnancy_baby139, R.string.fhr_pregnancy_baby140,
            R.string.fhr_pregnancy_baby141, R.string.fhr_pregnancy_baby142,
            R.string.fhr_pregnancy_baby143, R.string.fhr_pregnancy_baby144,
            R.string.fhr_pregnancy_baby145, R.string.fhr_pregnancy_baby146,
            R.string.fhr_pregnancy_baby147, R.string.fhr_pregnancy_baby148,
            R.string.fhr_pregnancy_baby149, R.string.fhr_pregnancy_baby150,
            R.string.fhr_pregnancy_baby151, R.string.fhr_pregnancy_baby152,
            R.string.fhr_pregnancy_baby153, R.string.fhr_pregnancy_baby154,
            R.string.fhr_pregnancy_baby155, R.string.fhr_pregnancy_baby156,
            R.string.fhr_pregnancy_baby157, R.string.fhr_pregnancy_baby158,
            R.string.fhr_pregnancy_baby159, R.string.fhr_pregnancy_baby160,
            R.string.fhr_pregnancy_baby161, R.string.fhr_pregnancy_baby162,
            R.string.fhr_pregnancy_baby163, R.string.fhr_pregnancy_baby164,
            R.string.fhr_pregnancy_baby165, R.string.fhr_pregnancy_baby166,
            R.string.fhr_pregnancy_baby167, R.string.fhr_pregnancy_baby168,
            R.string.fhr_pregnancy_baby169, R.string.fhr_pregnancy_baby170,
            R.string.fhr_pregnancy_baby171, R.string.fhr_pregnancy_baby172,
            R.string.fhr_pregnancy_baby173, R.string.fhr_pregnancy_baby174,
            R.string.fhr_pregnancy_baby175, R.string.fhr_pregnancy_baby176,
            R.string.fhr_pregnancy_baby177, R.string.fhr_pregnancy_baby178,
            R.string.fhr_pregnancy_baby179, R.string.fhr_pregnancy_baby180,
            R.string.fhr_pregnancy_baby181, R.string.fhr_pregnancy_baby182,
            R.string.fhr_pregnancy_baby183, R.string.fhr_pregnancy_baby184,
            R.string.fhr_pregnancy_baby185, R.string.fhr_pregnancy_baby186,
            R.string.fhr_pregnancy_baby187, R.string.fhr_pregnancy_baby188,
            R.string.fhr_pregnancy_baby189, R.string.fhr_pregnancy_baby190,
            R.string.fhr_pregnancy_baby191, R.string.fhr_pregnancy_baby192,
            R.string.fhr_pregnancy_baby193, R.string.fhr_pregnancy_baby194,
            R.string.fhr_pregnancy_baby195, R.string.fhr_pregnancy_baby196,
            R.string.fhr_pregnancy_baby197, R.string.fhr_pregnancy_baby198,
            R.string.fhr_pregnancy_baby199, R.string.fhr_pregnancy_baby200,
            R.string.fhr_pregnancy_baby201, R.string.fhr_pregnancy_baby202,
            R.string.fhr_pregnancy_baby203, R.string.fhr_pregnancy_baby204,
            R.string.fhr_pregnancy_baby205, R.string.fhr_pregnancy_baby206,
            R.string.fhr_pregnancy_baby207, R.string.fhr_pregnancy_baby208,
            R.string.fhr_pregnancy_baby209, R.string.fhr_pregnancy_baby210,
            R.string.fhr_pregnancy_baby211, R.string.fhr_pregnancy_baby212,
            R.string.fhr_pregnancy_baby213, R.string.fhr_pregnancy_baby214,
            R.string.fhr_pregnancy_baby215, R.string.fhr_pregnancy_baby216,
            R.string.fhr_pregnancy_baby217, R.string.fhr_pregnancy_baby218,
            R.string.fhr_pregnancy_baby219, R.string.fhr_pregnancy_baby220,
            R.string.fhr_pregnancy_baby221, R.string.fhr_pregnancy_baby222,
            R.string.fhr_pregnancy_baby223, R.string.fhr_pregnancy_baby224,
            R.string.fhr_pregnancy_baby225, R.string.fhr_pregnancy_baby226,
            R.string.fhr_pregnancy_baby227, R.string.fhr_pregnancy_baby228,
            R.string.fhr_pregnancy_baby229, R.string.fhr_pregnancy_baby230,
            R.string.fhr_pregnancy_baby231, R.string.fhr_pregnancy_baby232,
            R.string.fhr_pregnancy_baby233, R.string.fhr_pregnancy_baby234,
            R.string.fhr_pregnancy_baby235, R.string.fhr_pregnancy_baby236,
            R.string.fhr_pregnancy_baby237, R.string.fhr_pregnancy_baby238,
            R.string.fhr_pregnancy_baby239, R.string.fhr_pregnancy_baby240,
            R.string.fhr_pregnancy_baby241, R.string.fhr_pregnancy_baby242,
            R.string.fhr_pregnancy_baby243, R.string.fhr_pregnancy_baby244,
            R.string.fhr_pregnancy_baby245, R.string.fhr_pregnancy_baby246,
            R.string.fhr_pregnancy_baby247, R.string.fhr_pregnancy_baby248,
            R.string.fhr_pregnancy_baby249, R.string.fhr_pregnancy_baby250,
            R.string.fhr_pregnancy_baby251, R.string.fhr_pregnancy_baby252,
            R.string.fhr_pregnancy_baby253, R.string.fhr_pregnancy_baby254,
            R.string.fhr_pregnancy_baby255, R.string.fhr_pregnancy_baby256,
            R.string.fhr_pregnancy_baby257, R.string.fhr_pregnancy_baby258,
            R.string.fhr_pregnancy_baby259, R.string.fhr_pregnancy_baby260,
            R.string.fhr_pregnancy_baby261, R.string.fhr_pregnancy_baby262,
            R.string.fhr_pregnancy_baby263, R.string.fhr_pregnancy_baby264,
            R.string.fhr_pregnancy_baby265, R.string.fhr_pregnancy_baby266,
            R.string.fhr_pregnancy_baby267, R.string.fhr_pregnancy_baby268,
            R.string.fhr_pregnancy_baby269, R.string.fhr_pregnancy_baby270,
            R.string.fhr_pregnancy_baby271, R.string.fhr_pregnancy_baby272,
            R.string.fhr_pregnancy_baby273, R.string.fhr_pregnancy_baby274,
            R.string.fhr_pregnancy_baby275, R.string.fhr_pregnancy_baby276,
            R.string.fhr_pregnancy_baby277, R.string.fhr_pregnancy_baby278,
            R.string.fhr_pregnancy_baby279, R.string.fhr_pregnancy_baby280};

    /**
     * Built like FHR_PREGNANCY_BABY: 281 entries, with index 0 repeating mom1 and index n
     * selecting mom n for 1 to 280. The two arrays can therefore share one index.
     */
    public static int[] FHR_PREGNANCY_MOM = {R.string.fhr_pregnancy_mom1,
            R.string.fhr_pregnancy_mom1, R.string.fhr_pregnancy_mom2,
            R.string.fhr_pregnancy_mom3, R.string.fhr_pregnancy_mom4,
            R.string.fhr_pregnancy_mom5, R.string.fhr_pregnancy_mom6,
            R.string.fhr_pregnancy_mom7, R.string.fhr_pregnancy_mom8,
            R.string.fhr_pregnancy_mom9, R.string.fhr_pregnancy_mom10,
            R.string.fhr_pregnancy_mom11, R.string.fhr_pregnancy_mom12,
            R.string.fhr_pregnancy_mom13, R.string.fhr_pregnancy_mom14,
            R.string.fhr_pregnancy_mom15, R.string.fhr_pregnancy_mom16,
            R.string.fhr_pregnancy_mom17, R.string.fhr_pregnancy_mom18,
            R.string.fhr_pregnancy_mom19, R.string.fhr_pregnancy_mom20,
            R.string.fhr_pregnancy_mom21, R.string.fhr_pregnancy_mom22,
            R.string.fhr_pregnancy_mom23, R.string.fhr_pregnancy_mom24,
            R.string.fhr_pregnancy_mom25, R.string.fhr_pregnancy_mom26,
            R.string.fhr_pregnancy_mom27, R.string.fhr_pregnancy_mom28,
            R.string.fhr_pregnancy_mom29, R.string.fhr_pregnancy_mom30,
            R.string.fhr_pregnancy_mom31, R.string.fhr_pregnancy_mom32,
            R.string.fhr_pregnancy_mom33, R.string.fhr_pregnancy_mom34,
            R.string.fhr_pregnancy_mom35, R.string.fhr_pregnancy_mom36,
            R.string.fhr_pregnancy_mom37, R.string.fhr_pregnancy_mom38,
            R.string.fhr_pregnancy_mom39, R.string.fhr_pregnancy_mom40,
            R.string.fhr_pregnancy_mom41, R.string.fhr_pregnancy_mom42,
            R.string.fhr_pregnancy_mom43, R.string.fhr_pregnancy_mom44,
            R.string.fhr_pregnancy_mom45, R.string.fhr_pregnancy_mom46,
            R.string.fhr_pregnancy_mom47, R.string.fhr_pregnancy_mom48,
            R.string.fhr_pregnancy_mom49, R.string.fhr_pregnancy_mom50,
            R.string.fhr_pregnancy_mom51, R.string.fhr_pregnancy_mom52,
            R.string.fhr_pregnancy_mom53, R.string.fhr_pregnancy_mom54,
            R.string.fhr_pregnancy_mom55, R.string.fhr_pregnancy_mom56,
            R.string.fhr_pregnancy_mom57, R.string.fhr_pregnancy_mom58,
            R.string.fhr_pregnancy_mom59, R.string.fhr_pregnancy_mom60,
            R.string.fhr_pregnancy_mom61, R.string.fhr_pregnancy_mom62,
            R.string.fhr_pregnancy_mom63, R.string.fhr_pregnancy_mom64,
            R.string.fhr_pregnancy_mom65, R.string.fhr_pregnancy_mom66,
            R.string.fhr_pregnancy_mom67, R.string.fhr_pregnancy_mom68,
            R.string.fhr_pregnancy_mom69, R.string.fhr_pregnancy_mom70,
            R.string.fhr_pregnancy_mom71, R.string.fhr_pregnancy_mom72,
            R.string.fhr_pregnancy_mom73, R.string.fhr_pregnancy_mom74,
            R.string.fhr_pregnancy_mom75, R.string.fhr_pregnancy_mom76,
            R.string.fhr_pregnancy_mom77, R.string.fhr_pregnancy_mom78,
            R.string.fhr_pregnancy_mom79, R.string.fhr_pregnancy_mom80,
            R.string.fhr_pregnancy_mom81, R.string.fhr_pregnancy_mom82,
            R.string.fhr_pregnancy_mom83, R.string.fhr_pregnancy_mom84,
            R.string.fhr_pregnancy_mom85, R.string.fhr_pregnancy_mom86,
            R.string.fhr_pregnancy_mom87, R.string.fhr_pregnancy_mom88,
            R.string.fhr_pregnancy_mom89, R.string.fhr_pregnancy_mom90,
            R.string.fhr_pregnancy_mom91, R.string.fhr_pregnancy_mom92,
            R.string.fhr_pregnancy_mom93, R.string.fhr_pregnancy_mom94,
            R.string.fhr_pregnancy_mom95, R.string.fhr_pregnancy_mom96,
            R.string.fhr_pregnancy_mom97, R.string.fhr_pregnancy_mom98,
            R.string.fhr_pregnancy_mom99, R.string.fhr_pregnancy_mom100,
            R.string.fhr_pregnancy_mom101, R.string.fhr_pregnancy_mom102,
            R.string.fhr_pregnancy_mom103, R.string.fhr_pregnancy_mom104,
            R.string.fhr_pregnancy_mom105, R.string.fhr_pregnancy_mom106,
            R.string.fhr_pregnancy_mom107, R.string.fhr_pregnancy_mom108,
            R.string.fhr_pregnancy_mom109, R.string.fhr_pregnancy_mom110,
            R.string.fhr_pregnancy_mom111, R.string.fhr_pregnancy_mom112,
            R.string.fhr_pregnancy_mom113, R.string.fhr_pregnancy_mom114,
            R.string.fhr_pregnancy_mom115, R.string.fhr_pregnancy_mom116,
            R.string.fhr_pregnancy_mom117, R.string.fhr_pregnancy_mom118,
            R.string.fhr_pregnancy_mom119, R.string.fhr_pregnancy_mom120,
            R.string.fhr_pregnancy_mom121, R.string.fhr_pregnancy_mom122,
            R.string.fhr_pregnancy_mom123, R.string.fhr_pregnancy_mom124,
            R.string.fhr_pregnancy_mom125, R.string.fhr_pregnancy_mom126,
            R.string.fhr_pregnancy_mom127, R.string.fhr_pregnancy_mom128,
            R.string.fhr_pregnancy_mom129, R.string.fhr_pregnancy_mom130,
            R.string.fhr_pregnancy_mom131, R.string.fhr_pregnancy_mom132,
            R.string.fhr_pregnancy_mom133, R.string.fhr_pregnancy_mom134,
            R.string.fhr_pregnancy_mom135, R.string.fhr_pregnancy_mom136,
            R.string.fhr_pregnancy_mom137, R.string.fhr_pregnancy_mom138,
            R.string.fhr_pregnancy_mom139, R.string.fhr_pregnancy_mom140,
            R.string.fhr_pregnancy_mom141, R.string.fhr_pregnancy_mom142,
            R.string.fhr_pregnancy_mom143, R.string.fhr_pregnancy_mom144,
            R.string.fhr_pregnancy_mom145, R.string.fhr_pregnancy_mom146,
            R.string.fhr_pregnancy_mom147, R.string.fhr_pregnancy_mom148,
            R.string.fhr_pregnancy_mom149, R.string.fhr_pregnancy_mom150,
            R.string.fhr_pregnancy_mom151, R.string.fhr_pregnancy_mom152,
            R.string.fhr_pregnancy_mom153, R.string.fhr_pregnancy_mom154,
            R.string.fhr_pregnancy_mom155, R.string.fhr_pregnancy_mom156,
            R.string.fhr_pregnancy_mom157, R.string.fhr_pregnancy_mom158,
            R.string.fhr_pregnancy_mom159, R.string.fhr_pregnancy_mom160,
            R.string.fhr_pregnancy_mom161, R.string.fhr_pregnancy_mom162,
            R.string.fhr_pregnancy_mom163, R.string.fhr_pregnancy_mom164,
            R.string.fhr_pregnancy_mom165, R.string.fhr_pregnancy_mom166,
            R.string.fhr_pregnancy_mom167, R.string.fhr_pregnancy_mom168,
            R.string.fhr_pregnancy_mom169, R.string.fhr_pregnancy_mom170,
            R.string.fhr_pregnancy_mom171, R.string.fhr_pregnancy_mom172,
            R.string.fhr_pregnancy_mom173, R.string.fhr_pregnancy_mom174,
            R.string.fhr_pregnancy_mom175, R.string.fhr_pregnancy_mom176,
            R.string.fhr_pregnancy_mom177, R.string.fhr_pregnancy_mom178,
            R.string.fhr_pregnancy_mom179, R.string.fhr_pregnancy_mom180,
            R.string.fhr_pregnancy_mom181, R.string.fhr_pregnancy_mom182,
            R.string.fhr_pregnancy_mom183, R.string.fhr_pregnancy_mom184,
            R.string.fhr_pregnancy_mom185, R.string.fhr_pregnancy_mom186,
            R.string.fhr_pregnancy_mom187, R.string.fhr_pregnancy_mom188,
            R.string.fhr_pregnancy_mom189, R.string.fhr_pregnancy_mom190,
            R.string.fhr_pregnancy_mom191, R.string.fhr_pregnancy_mom192,
            R.string.fhr_pregnancy_mom193, R.string.fhr_pregnancy_mom194,
            R.string.fhr_pregnancy_mom195, R.string.fhr_pregnancy_mom196,
            R.string.fhr_pregnancy_mom197, R.string.fhr_pregnancy_mom198,
            R.string.fhr_pregnancy_mom199, R.string.fhr_pregnancy_mom200,
            R.string.fhr_pregnancy_mom201, R.string.fhr_pregnancy_mom202,
            R.string.fhr_pregnancy_mom203, R.string.fhr_pregnancy_mom204,
            R.string.fhr_pregnancy_mom205, R.string.fhr_pregnancy_mom206,
            R.string.fhr_pregnancy_mom207, R.string.fhr_pregnancy_mom208,
            R.string.fhr_pregnancy_mom209, R.string.fhr_pregnancy_mom210,
            R.string.fhr_pregnancy_mom211, R.string.fhr_pregnancy_mom212,
            R.string.fhr_pregnancy_mom213, R.string.fhr_pregnancy_mom214,
            R.string.fhr_pregnancy_mom215, R.string.fhr_pregnancy_mom216,
            R.string.fhr_pregnancy_mom217, R.string.fhr_pregnancy_mom218,
            R.string.fhr_pregnancy_mom219, R.string.fhr_pregnancy_mom220,
            R.string.fhr_pregnancy_mom221, R.string.fhr_pregnancy_mom222,
            R.string.fhr_pregnancy_mom223, R.string.fhr_pregnancy_mom224,
            R.string.fhr_pregnancy_mom225, R.string.fhr_pregnancy_mom226,
            R.string.fhr_pregnancy_mom227, R.string.fhr_pregnancy_mom228,
            R.string.fhr_pregnancy_mom229, R.string.fhr_pregnancy_mom230,
            R.string.fhr_pregnancy_mom231, R.string.fhr_pregnancy_mom232,
            R.string.fhr_pregnancy_mom233, R.string.fhr_pregnancy_mom234,
            R.string.fhr_pregnancy_mom235, R.string.fhr_pregnancy_mom236,
            R.string.fhr_pregnancy_mom237, R.string.fhr_pregnancy_mom238,
            R.string.fhr_pregnancy_mom239, R.string.fhr_pregnancy_mom240,
            R.string.fhr_pregnancy_mom241, R.string.fhr_pregnancy_mom242,
            R.string.fhr_pregnancy_mom243, R.string.fhr_pregnancy_mom244,
            R.string.fhr_pregnancy_mom245, R.string.fhr_pregnancy_mom246,
            R.string.fhr_pregnancy_mom247, R.string.fhr_pregnancy_mom248,
            R.string.fhr_pregnancy_mom249, R.string.fhr_pregnancy_mom250,
            R.string.fhr_pregnancy_mom251, R.string.fhr_pregnancy_mom252,
            R.string.fhr_pregnancy_mom253, R.string.fhr_pregnancy_mom254,
            R.string.fhr_pregnancy_mom255, R.string.fhr_pregnancy_mom256,
            R.string.fhr_pregnancy_mom257, R.string.fhr_pregnancy_mom258,
            R.string.fhr_pregnancy_mom259, R.string.fhr_pregnancy_mom260,
            R.string.fhr_pregnancy_mom261, R.string.fhr_pregnancy_mom262,
            R.string.fhr_pregnancy_mom263, R.string.fhr_pregnancy_mom264,
            R.string.fhr_pregnancy_mom265, R.string.fhr_pregnancy_mom266,
            R.string.fhr_pregnancy_mom267, R.string.fhr_pregnancy_mom268,
            R.string.fhr_pregnancy_mom269, R.string.fhr_pregnancy_mom270,
            R.string.fhr_pregnancy_mom271, R.string.fhr_pregnancy_mom272,
            R.string.fhr_pregnancy_mom273, R.string.fhr_pregnancy_mom274,
            R.string.fhr_pregnancy_mom275, R.string.fhr_pregnancy_mom276,
            R.string.fhr_pregnancy_mom277, R.string.fhr_pregnancy_mom278,
            R.string.fhr_pregnancy_mom279, R.string.fhr_pregnancy_mom280};


    /**
     * Also 281 entries, with index n selecting size n from 28 up to 280. Indices 0 to 27 all hold
     * size1, so every index below 28 shows the same text. Example: index 10 yields size1, index 28
     * yields size28, and index 280 yields size280.
     */
    public static int[] FHR_PREGNANCY_SIZE = {R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size1,
            R.string.fhr_pregnancy_baby_size1, R.string.fhr_pregnancy_baby_size28,
            R.string.fhr_pregnancy_baby_size29, R.string.fhr_pregnancy_baby_size30,
            R.string.fhr_pregnancy_baby_size31, R.string.fhr_pregnancy_baby_size32,
            R.string.fhr_pregnancy_baby_size33, R.string.fhr_pregnancy_baby_size34,
            R.string.fhr_pregnancy_baby_size35, R.string.fhr_pregnancy_baby_size36,
            R.string.fhr_pregnancy_baby_size37, R.string.fhr_pregnancy_baby_size38,
            R.string.fhr_pregnancy_baby_size39, R.string.fhr_pregnancy_baby_size40,
            R.string.fhr_pregnancy_baby_size41, R.string.fhr_pregnancy_baby_size42,
            R.string.fhr_pregnancy_baby_size43, R.string.fhr_pregnancy_baby_size44,
            R.string.fhr_pregnancy_baby_size45, R.string.fhr_pregnancy_baby_size46,
            R.string.fhr_pregnancy_baby_size47, R.string.fhr_pregnancy_baby_size48,
            R.string.fhr_pregnancy_baby_size49, R.string.fhr_pregnancy_baby_size50,
            R.string.fhr_pregnancy_baby_size51, R.string.fhr_pregnancy_baby_size52,
            R.string.fhr_pregnancy_baby_size53, R.string.fhr_pregnancy_baby_size54,
            R.string.fhr_pregnancy_baby_size55, R.string.fhr_pregnancy_baby_size56,
            R.string.fhr_pregnancy_baby_size57, R.string.fhr_pregnancy_baby_size58,
            R.string.fhr_pregnancy_baby_size59, R.string.fhr_pregnancy_baby_size60,
            R.string.fhr_pregnancy_baby_size61, R.string.fhr_pregnancy_baby_size62,
            R.string.fhr_pregnancy_baby_size63, R.string.fhr_pregnancy_baby_size64,
            R.string.fhr_pregnancy_baby_size65, R.string.fhr_pregnancy_baby_size66,
            R.string.fhr_pregnancy_baby_size67, R.string.fhr_pregnancy_baby_size68,
            R.string.fhr_pregnancy_baby_size69, R.string.fhr_pregnancy_baby_size70,
            R.string.fhr_pregnancy_baby_size71, R.string.fhr_pregnancy_baby_size72,
            R.string.fhr_pregnancy_baby_size73, R.string.fhr_pregnancy_baby_size74,
            R.string.fhr_pregnancy_baby_size75, R.string.fhr_pregnancy_baby_size76,
            R.string.fhr_pregnancy_baby_size77, R.string.fhr_pregnancy_baby_size78,
            R.string.fhr_pregnancy_baby_size79, R.string.fhr_pregnancy_baby_size80,
            R.string.fhr_pregnancy_baby_size81, R.string.fhr_pregnancy_baby_size82,
            R.string.fhr_pregnancy_baby_size83, R.string.fhr_pregnancy_baby_size84,
            R.string.fhr_pregnancy_baby_size85, R.string.fhr_pregnancy_baby_size86,
            R.string.fhr_pregnancy_baby_size87, R.string.fhr_pregnancy_baby_size88,
            R.string.fhr_pregnancy_baby_size89, R.string.fhr_pregnancy_baby_size90,
            R.string.fhr_pregnancy_baby_size91, R.string.fhr_pregnancy_baby_size92,
            R.string.fhr_pregnancy_baby_size93, R.string.fhr_pregnancy_baby_size94,
            R.string.fhr_pregnancy_baby_size95, R.string.fhr_pregnancy_baby_size96,
            R.string.fhr_pregnancy_baby_size97, R.string.fhr_pregnancy_baby_size98,
            R.string.fhr_pregnancy_baby_size99, R.string.fhr_pregnancy_baby_size100,
            R.string.fhr_pregnancy_baby_size101, R.string.fhr_pregnancy_baby_size102,
            R.string.fhr_pregnancy_baby_size103, R.string.fhr_pregnancy_baby_size104,
            R.string.fhr_pregnancy_baby_size105, R.string.fhr_pregnancy_baby_size106,
            R.string.fhr_pregnancy_baby_size107, R.string.fhr_pregnancy_baby_size108,
            R.string.fhr_pregnancy_baby_size109, R.string.fhr_pregnancy_baby_size110,
            R.string.fhr_pregnancy_baby_size111, R.string.fhr_pregnancy_baby_size112,
            R.string.fhr_pregnancy_baby_size113, R.string.fhr_pregnancy_baby_size114,
            R.string.fhr_pregnancy_baby_size115, R.string.fhr_pregnancy_baby_size116,
            R.string.fhr_pregnancy_baby_size117, R.string.fhr_pregnancy_baby_size118,
            R.string.fhr_pregnancy_baby_size119, R.string.fhr_pregnancy_baby_size120,
            R.string.fhr_pregnancy_baby_size121, R.string.fhr_pregnancy_baby_size122,
            R.string.fhr_pregnancy_baby_size123, R.string.fhr_pregnancy_baby_size124,
            R.string.fhr_pregnancy_baby_size125, R.string.fhr_pregnancy_baby_size126,
            R.string.fhr_pregnancy_baby_size127, R.string.fhr_pregnancy_baby_size128,
            R.string.fhr_pregnancy_baby_size129, R.string.fhr_pregnancy_baby_size130,
            R.string.fhr_pregnancy_baby_size131, R.string.fhr_pregnancy_baby_size132,
            R.string.fhr_pregnancy_baby_size133, R.string.fhr_pregnancy_baby_size134,
            R.string.fhr_pregnancy_baby_size135, R.string.fhr_pregnancy_baby_size136,
            R.string.fhr_pregnancy_baby_size137, R.string.fhr_pregnancy_baby_size138,
            R.string.fhr_pregnancy_baby_size139, R.string.fhr_pregnancy_baby_size140,
            R.string.fhr_pregnancy_baby_size141, R.string.fhr_pregnancy_baby_size142,
            R.string.fhr_pregnancy_baby_size143, R.string.fhr_pregnancy_baby_size144,
            R.string.fhr_pregnancy_baby_size145, R.string.fhr_pregnancy_baby_size146,
            R.string.fhr_pregnancy_baby_size147, R.string.fhr_pregnancy_baby_size148,
            R.string.fhr_pregnancy_baby_size149, R.string.fhr_pregnancy_baby_size150,
            R.string.fhr_pregnancy_baby_size151, R.string.fhr_pregnancy_baby_size152,
            R.string.fhr_pregnancy_baby_size153, R.string.fhr_pregnancy_baby_size154,
            R.string.fhr_pregnancy_baby_size155, R.string.fhr_pregnancy_baby_size156,
            R.string.fhr_pregnancy_baby_size157, R.string.fhr_pregnancy_baby_size158,
            R.string.fhr_pregnancy_baby_size159, R.string.fhr_pregnancy_baby_size160,
            R.string.fhr_pregnancy_baby_size161, R.string.fhr_pregnancy_baby_size162,
            R.string.fhr_pregnancy_baby_size163, R.string.fhr_pregnancy_baby_size164,
            R.string.fhr_pregnancy_baby_size165, R.string.fhr_pregnancy_baby_size166,
            R.string.fhr_pregnancy_baby_size167, R.string.fhr_pregnancy_baby_size168,
            R.string.fhr_pregnancy_baby_size169, R.string.fhr_pregnancy_baby_size170,
            R.string.fhr_pregnancy_baby_size171, R.string.fhr_pregnancy_baby_size172,
            R.string.fhr_pregnancy_baby_size173, R.string.fhr_pregnancy_baby_size174,
            R.string.fhr_pregnancy_baby_size175, R.string.fhr_pregnancy_baby_size176,
            R.string.fhr_pregnancy_baby_size177, R.string.fhr_pregnancy_baby_size178,
            R.string.fhr_pregnancy_baby_size179, R.string.fhr_pregnancy_baby_size180,
            R.string.fhr_pregnancy_baby_size181, R.string.fhr_pregnancy_baby_size182,
            R.string.fhr_pregnancy_baby_size183, R.string.fhr_pregnancy_baby_size184,
            R.string.fhr_pregnancy_baby_size185, R.string.fhr_pregnancy_baby_size186,
            R.string.fhr_pregnancy_baby_size187, R.string.fhr_pregnancy_baby_size188,
            R.string.fhr_pregnancy_baby_size189, R.string.fhr_pregnancy_baby_size190,
            R.string.fhr_pregnancy_baby_size191, R.string.fhr_pregnancy_baby_size192,
            R.string.fhr_pregnancy_baby_size193, R.string.fhr_pregnancy_baby_size194,
            R.string.fhr_pregnancy_baby_size195, R.string.fhr_pregnancy_baby_size196,
            R.string.fhr_pregnancy_baby_size197, R.string.fhr_pregnancy_baby_size198,
            R.string.fhr_pregnancy_baby_size199, R.string.fhr_pregnancy_baby_size200,
            R.string.fhr_pregnancy_baby_size201, R.string.fhr_pregnancy_baby_size202,
            R.string.fhr_pregnancy_baby_size203, R.string.fhr_pregnancy_baby_size204,
            R.string.fhr_pregnancy_baby_size205, R.string.fhr_pregnancy_baby_size206,
            R.string.fhr_pregnancy_baby_size207, R.string.fhr_pregnancy_baby_size208,
            R.string.fhr_pregnancy_baby_size209, R.string.fhr_pregnancy_baby_size210,
            R.string.fhr_pregnancy_baby_size211, R.string.fhr_pregnancy_baby_size212,
            R.string.fhr_pregnancy_baby_size213, R.string.fhr_pregnancy_baby_size214,
            R.string.fhr_pregnancy_baby_size215, R.string.fhr_pregnancy_baby_size216,
            R.string.fhr_pregnancy_baby_size217, R.string.fhr_pregnancy_baby_size218,
            R.string.fhr_pregnancy_baby_size219, R.string.fhr_pregnancy_baby_size220,
            R.string.fhr_pregnancy_baby_size221, R.string.fhr_pregnancy_baby_size222,
            R.string.fhr_pregnancy_baby_size223, R.string.fhr_pregnancy_baby_size224,
            R.string.fhr_pregnancy_baby_size225, R.string.fhr_pregnancy_baby_size226,
            R.string.fhr_pregnancy_baby_size227, R.string.fhr_pregnancy_baby_size228,
            R.string.fhr_pregnancy_baby_size229, R.string.fhr_pregnancy_baby_size230,
            R.string.fhr_pregnancy_baby_size231, R.string.fhr_pregnancy_baby_size232,
            R.string.fhr_pregnancy_baby_size233, R.string.fhr_pregnancy_baby_size234,
            R.string.fhr_pregnancy_baby_size235, R.string.fhr_pregnancy_baby_size236,
            R.string.fhr_pregnancy_baby_size237, R.string.fhr_pregnancy_baby_size238,
            R.string.fhr_pregnancy_baby_size239, R.string.fhr_pregnancy_baby_size240,
            R.string.fhr_pregnancy_baby_size241, R.string.fhr_pregnancy_baby_size242,
            R.string.fhr_pregnancy_baby_size243, R.string.fhr_pregnancy_baby_size244,
            R.string.fhr_pregnancy_baby_size245, R.string.fhr_pregnancy_baby_size246,
            R.string.fhr_pregnancy_baby_size247, R.string.fhr_pregnancy_baby_size248,
            R.string.fhr_pregnancy_baby_size249, R.string.fhr_pregnancy_baby_size250,
            R.string.fhr_pregnancy_baby_size251, R.string.fhr_pregnancy_baby_size252,
            R.string.fhr_pregnancy_baby_size253, R.string.fhr_pregnancy_baby_size254,
            R.string.fhr_pregnancy_baby_size255, R.string.fhr_pregnancy_baby_size256,
            R.string.fhr_pregnancy_baby_size257, R.string.fhr_pregnancy_baby_size258,
            R.string.fhr_pregnancy_baby_size259, R.string.fhr_pregnancy_baby_size260,
            R.string.fhr_pregnancy_baby_size261, R.string.fhr_pregnancy_baby_size262,
            R.string.fhr_pregnancy_baby_size263, R.string.fhr_pregnancy_baby_size264,
            R.string.fhr_pregnancy_baby_size265, R.string.fhr_pregnancy_baby_size266,
            R.string.fhr_pregnancy_baby_size267, R.string.fhr_pregnancy_baby_size268,
            R.string.fhr_pregnancy_baby_size269, R.string.fhr_pregnancy_baby_size270,
            R.string.fhr_pregnancy_baby_size271, R.string.fhr_pregnancy_baby_size272,
            R.string.fhr_pregnancy_baby_size273, R.string.fhr_pregnancy_baby_size274,
            R.string.fhr_pregnancy_baby_size275, R.string.fhr_pregnancy_baby_size276,
            R.string.fhr_pregnancy_baby_size277, R.string.fhr_pregnancy_baby_size278,
            R.string.fhr_pregnancy_baby_size279, R.string.fhr_pregnancy_baby_size280};
}
