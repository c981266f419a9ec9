/*
 * Turns one goals response into a read-only object. The constructor fills userXid from "meta" and
 * twelve Integer goals from "data", and the getters only return what it stored. Each key is read
 * in two steps: first a StringUtils.isNotEmpty test on optString, then getString or getInt. A
 * missing or empty key therefore keeps its placeholder, while a present key is either converted or
 * throws. The class keeps no other state and does nothing besides parsing and the DebugLog calls.
 */
package com.dallerex.upitsw2.health;

import org.apache.commons.lang.StringUtils;

import com.dallerex.upitsw2.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goals JSON:
 {"data":{"move_steps":...,"sleep_total":...,"body_weight":...,"eat_sat_fat":...,"eat_sodium":...,"eat_carbs":...,"eat_cholesterol":...,"eat_fiber":...,"eat_protein":...,"eat_calcium":...,"eat_sugar":..., "eat_unsat_fat": ...}, "meta": {"user_xid": ...}}
 */
public class GoalsSummary {

    /**
     * Log tag passed to each DebugLog call in the constructor.
     */
    private String TAG = "Goals";

    private String userXid;
    /**
     * Boxed so the getters return Integer; after construction each holds a parsed value, 0 for a
     * JSON null that passed the guard, or the INVALID_ID placeholder.
     */
    private Integer moveSteps;
    private Integer sleepTotal;
    private Integer bodyWeight;
    private Integer eatSatFat;
    private Integer eatSodium;
    private Integer eatCarbs;
    private Integer eatCholesterol;
    private Integer eatFiber;
    private Integer eatProtein;
    private Integer eatCalcium;
    private Integer eatSugar;
    private Integer eatUnsatFat;

    /**
     * Parses one goals response. Every goal starts at UpItDatabaseHelper.INVALID_ID and userXid at
     * "n/a", so a key that is missing, or that StringUtils.isNotEmpty does not accept, keeps that default. A
     * JSONException from getJSONObject or getInt is not caught, and construction fails.
     */
    public GoalsSummary(JSONObject jsonObject) throws JSONException {
        userXid = "n/a";
        moveSteps = UpItDatabaseHelper.INVALID_ID;
        sleepTotal = UpItDatabaseHelper.INVALID_ID;
        bodyWeight = UpItDatabaseHelper.INVALID_ID;
        eatSatFat = UpItDatabaseHelper.INVALID_ID;
        eatSodium = UpItDatabaseHelper.INVALID_ID;
        eatCarbs = UpItDatabaseHelper.INVALID_ID;
        eatCholesterol = UpItDatabaseHelper.INVALID_ID;
        eatFiber = UpItDatabaseHelper.INVALID_ID;
        eatProtein = UpItDatabaseHelper.INVALID_ID;
        eatCalcium = UpItDatabaseHelper.INVALID_ID;
        eatSugar = UpItDatabaseHelper.INVALID_ID;
        eatUnsatFat = UpItDatabaseHelper.INVALID_ID;


        // Logs the complete input before any parsing, so a response that later throws still
        // appears in the log.
        DebugLog.logDb(TAG, "User jsonObject[" + jsonObject.length() + "] = " + jsonObject.toString());


        // optString returns the value's text form, so an object here gives for example "{}" and
        // passes the test; with "meta":{} the block runs but userXid stays "n/a".
        if(StringUtils.isNotEmpty(jsonObject.optString("meta"))) {
            JSONObject innerJsonObject = jsonObject.getJSONObject("meta");

            DebugLog.logDb(TAG, "meta = " + jsonObject.optString("meta"));
            if(StringUtils.isNotEmpty(innerJsonObject.optString("user_xid"))) {
                userXid = innerJsonObject.getString("user_xid");
            }
        }

        // Worked example: data {"move_steps":10000,"body_weight":""} sets moveSteps to 10000,
        // while body_weight (empty text) and sleep_total (absent) keep the placeholder; without a
        // "data" key all twelve goals keep it.
        if(StringUtils.isNotEmpty(jsonObject.optString("data"))) {
            JSONObject innerJsonObject = jsonObject.getJSONObject("data");

            DebugLog.logDb(TAG, "data = " + jsonObject.optString("data"));
            if(StringUtils.isNotEmpty(innerJsonObject.optString("move_steps"))) {
                // The isNull test sits inside the isNotEmpty guard, so 0 is stored only for a JSON
                // null that gets past that guard; any other value goes through getInt, which
                // throws on text that is not a number.
                moveSteps = innerJsonObject.isNull("move_steps") ? 0 : innerJsonObject.getInt("move_steps");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("sleep_total"))) {
                sleepTotal = innerJsonObject.isNull("sleep_total") ? 0 : innerJsonObject.getInt("sleep_total");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("body_weight"))) {
                bodyWeight = innerJsonObject.isNull("body_weight") ? 0 : innerJsonObject.getInt("body_weight");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_sat_fat"))) {
                eatSatFat = innerJsonObject.isNull("eat_sat_fat") ? 0 : innerJsonObject.getInt("eat_sat_fat");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_sodium"))) {
                eatSodium = innerJsonObject.isNull("eat_sodium") ? 0 : innerJsonObject.getInt("eat_sodium");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_carbs"))) {
                eatCarbs = innerJsonObject.isNull("eat_carbs") ? 0 : innerJsonObject.getInt("eat_carbs");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_cholesterol"))) {
                eatCholesterol = innerJsonObject.isNull("eat_cholesterol") ? 0 : innerJsonObject.getInt("eat_cholesterol");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_fiber"))) {
                eatFiber = innerJsonObject.isNull("eat_fiber") ? 0 : innerJsonObject.getInt("eat_fiber");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_protein"))) {
                eatProtein = innerJsonObject.isNull("eat_protein") ? 0 : innerJsonObject.getInt("eat_protein");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_calcium"))) {
                eatCalcium = innerJsonObject.isNull("eat_calcium") ? 0 : innerJsonObject.getInt("eat_calcium");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_sugar"))) {
                eatSugar = innerJsonObject.isNull("eat_sugar") ? 0 : innerJsonObject.getInt("eat_sugar");
            }
            if(StringUtils.isNotEmpty(innerJsonObject.optString("eat_unsat_fat"))) {
                eatUnsatFat = innerJsonObject.isNull("eat_unsat_fat") ? 0 : innerJsonObject.getInt("eat_unsat_fat");
            }

        }

    }

    /**
     * Either the user_xid text from "meta" or "n/a".
     */
    public String getUserXid() {
        return userXid;
    }

    /**
     * Like the other goal getters, returns the stored Integer unchanged, so callers must tell the
     * INVALID_ID placeholder apart from a real goal themselves.
     */
    public Integer getMoveSteps() {
        return moveSteps;
    }

    public Integer getSleepTotal() {
        return sleepTotal;
    }

    public Integer getBodyWeight() {
        return bodyWeight;
    }

    public Integer getEatSatFat() {
        return eatSatFat;
    }

    public Integer getEatSodium() {
        return eatSodium;
    }

    public Integer getEatCarbs() {
        return eatCarbs;
    }

    public Integer getEatCholesterol() {
        return eatCholesterol;
    }

    public Integer getEatFiber() {
        return eatFiber;
    }

    public Integer getEatProtein() {
        return eatProtein;
    }

    public Integer getEatCalcium() {
        return eatCalcium;
    }

    public Integer getEatSugar() {
        return eatSugar;
    }

    public Integer getEatUnsatFat() {
        return eatUnsatFat;
    }
}
