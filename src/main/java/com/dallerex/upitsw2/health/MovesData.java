/*
 * Parses one JSON response with meta and data sections into flat fields: meta.user_xid, the values
 * of the items in data.items with their details object, then data.size and data.links.next. All
 * parsing happens in the constructor, and the getters only return what it stored, or the field
 * defaults for anything absent. Optional keys are first tested through optString, which yields an
 * empty string for a missing key, so absence leaves the default in place instead of throwing.
 */
package com.dallerex.upitsw2.health;

import org.apache.commons.lang.StringUtils;

import com.dallerex.upitsw2.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovesData {

    /**
     * Log tag passed to each DebugLog.logDb call in the constructor.
     */
    private String tag = "Moves";
    /**
     * Stays null unless meta contains a non-empty user_xid.
     */
    private String userXid = null;

    /**
     * Fields are declared below this constructor, but Java runs their initializers before the
     * body, so the values assigned here are not reset to null or 0. Throws JSONException when meta
     * or data is present but not an object, items is not an array, or an item lacks a required
     * key; no object is returned in that case.
     */
    public MovesData(JSONObject jsonObject) throws JSONException {
        DebugLog.logDb(tag, "Moves jsonObject[" + jsonObject + "]");
        // A present object yields its JSON text, at least {}, which passes isNotEmpty; only a
        // missing key or an empty string value skips the block.
        if (StringUtils.isNotEmpty(jsonObject.optString("meta"))) {
            JSONObject meta = jsonObject.getJSONObject("meta");
            DebugLog.logDb(tag, "meta = " + jsonObject.optString("meta"));
            if (StringUtils.isNotEmpty(meta.optString("user_xid"))) {
                userXid = meta.getString("user_xid");
            }
        }
        if (StringUtils.isNotEmpty(jsonObject.optString("data"))) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (StringUtils.isNotEmpty(data.optString("items"))) {
                JSONArray items = data.getJSONArray("items");
                // Each item overwrites the fields, so only the last item's values are kept
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // xid, title, the three time values, date and snapshot_image are read without
                    // a presence check, so every item must carry all seven or the whole parse
                    // fails.
                    xid = item.getString("xid");
                    title = item.getString("title");
                    timeCreated = item.getInt("time_created");
                    timeUpdated = item.getInt("time_updated");
                    timeCompleted = item.getInt("time_completed");
                    date = item.getInt("date");
                    snapshotImage = item.getString("snapshot_image");
                    // Each details key is checked on its own, so a key missing from a later item
                    // keeps an earlier item's value: if item 0 has steps 500 and item 1 has no
                    // steps, getSteps returns 500 beside item 1's xid.
                    if (StringUtils.isNotEmpty(item.optString("details"))) {
                        JSONObject details = item.getJSONObject("details");
                        if (StringUtils.isNotEmpty(details.optString("distance"))) {
                            // distance, km, calories, bmr_day, bmr, bg_calories and wo_calories
                            // are parsed as double; the remaining numeric details as int.
                            distance = details.getDouble("distance");
                        }
                        if (StringUtils.isNotEmpty(details.optString("km"))) {
                            km = details.getDouble("km");
                        }
                        if (StringUtils.isNotEmpty(details.optString("steps"))) {
                            steps = details.getInt("steps");
                        }
                        if (StringUtils.isNotEmpty(details.optString("longest_active"))) {
                            longestActive = details.getInt("longest_active");
                        }
                        if (StringUtils.isNotEmpty(details.optString("inactive_time"))) {
                            inactiveTime = details.getInt("inactive_time");
                        }
                        if (StringUtils.isNotEmpty(details.optString("active_time"))) {
                            activeTime = details.getInt("active_time");
                        }
                        if (StringUtils.isNotEmpty(details.optString("longest_idle"))) {
                            longestIdle = details.getInt("longest_idle");
                        }
                        if (StringUtils.isNotEmpty(details.optString("calories"))) {
                            calories = details.getDouble("calories");
                        }
                        if (StringUtils.isNotEmpty(details.optString("bmr_day"))) {
                            bmrDay = details.getDouble("bmr_day");
                        }
                        if (StringUtils.isNotEmpty(details.optString("bmr"))) {
                            bmr = details.getDouble("bmr");
                        }
                        if (StringUtils.isNotEmpty(details.optString("bg_calories"))) {
                            bgCalories = details.getDouble("bg_calories");
                        }
                        if (StringUtils.isNotEmpty(details.optString("wo_calories"))) {
                            woCalories = details.getDouble("wo_calories");
                        }
                        if (StringUtils.isNotEmpty(details.optString("wo_count"))) {
                            woCount = details.getInt("wo_count");
                        }
                        if (StringUtils.isNotEmpty(details.optString("wo_longest"))) {
                            woLongest = details.getInt("wo_longest");
                        }
                        if (StringUtils.isNotEmpty(details.optString("wo_time"))) {
                            woTime = details.getInt("wo_time");
                        }
                        if (StringUtils.isNotEmpty(details.optString("wo_active_time"))) {
                            woActiveTime = details.getInt("wo_active_time");
                        }
                        if (StringUtils.isNotEmpty(details.optString("tz"))) {
                            tz = details.getString("tz");
                        }
                    }
                }
            }
            // size and links.next belong to data rather than to an item, so they are read after
            // the loop and are set even when items is absent or empty.
            if (StringUtils.isNotEmpty(data.optString("size"))) {
                size = data.getInt("size");
            }
            if (StringUtils.isNotEmpty(data.optString("links"))) {
                JSONObject links = data.getJSONObject("links");
                // next stays null unless data.links holds a non-empty next string.
                if (StringUtils.isNotEmpty(links.optString("next"))) {
                    next = links.getString("next");
                }
            }
        }
    }

    public String getUserXid() {
        return userXid;
    }

    private String xid = null;

    public String getXid() {
        return xid;
    }

    private String title = null;

    public String getTitle() {
        return title;
    }

    private String note = null;

    public String getNote() {
        return note;
    }

    private int timeCreated = 0;

    /**
     * Numeric getters box a primitive field, so they never return null; a value that was never
     * parsed reads as 0 or 0.0.
     */
    public Integer getTimeCreated() {
        return timeCreated;
    }

    private int timeUpdated = 0;

    public Integer getTimeUpdated() {
        return timeUpdated;
    }

    private int timeCompleted = 0;

    public Integer getTimeCompleted() {
        return timeCompleted;
    }

    private int date = 0;

    public int getDate() {
        return date;
    }

    private String snapshotImage = null;

    public String getSnapshotImage() {
        return snapshotImage;
    }

    private double distance = 0;

    public Double getDistance() {
        return distance;
    }

    private double km = 0;

    public Double getKm() {
        return km;
    }

    private int steps = 0;

    public Integer getSteps() {
        return steps;
    }

    private int activeTime = 0;

    public Integer getActiveTime() {
        return activeTime;
    }

    private int longestActive = 0;

    public Integer getLongestActive() {
        return longestActive;
    }

    private int inactiveTime = 0;

    public Integer getInactiveTime() {
        return inactiveTime;
    }

    private int longestIdle = 0;

    public Integer getLongestIdle() {
        return longestIdle;
    }

    private double calories = 0;

    public Double getCalories() {
        return calories;
    }

    private double bmrDay = 0;

    public Double getBmrDay() {
        return bmrDay;
    }

    private double bmr = 0;

    public Double getBmr() {
        return bmr;
    }

    private double bgCalories = 0;

    public Double getBgCalories() {
        return bgCalories;
    }

    private double woCalories = 0;

    public Double getWoCalories() {
        return woCalories;
    }

    private int woLongest = 0;

    public Integer getWoLongest() {
        return woLongest;
    }

    private int woTime = 0;

    public Integer getWoTime() {
        return woTime;
    }

    private int woActiveTime = 0;

    public Integer getWoActiveTime() {
        return woActiveTime;
    }

    private int woCount = 0;

    public Integer getWoCount() {
        return woCount;
    }

    /**
     * Read as a string from details; stays null when no item's details carried a non-empty tz.
     */
    private String tz = null;

    public String getTz() {
        return tz;
    }

    private String tzx = null;

    public String getTzx() {
        return tzx;
    }

    private String hourlyTotals = null;

    public String getHourlyTotals() {
        return hourlyTotals;
    }

    private int size = 0;

    /**
     * Holds data.size as sent; nothing here compares it with the number of items.
     */
    public Integer getSize() {
        return size;
    }

    private String next = null;

    /**
     * Returns null when the response had no links.next.
     */
    public String getNext() {
        return next;
    }
}
