/*
 * Parses a JSON response with meta and data sections into per-item records, keeping each element
 * of data.items as its own SleepItem in array order. The constructor does all the work:
 * meta.user_xid goes to a field, data.size to a count, and each item plus its optional details
 * object into a SleepItem. Callers then read values with getters that take an item index; they
 * return null when no list was built and otherwise index the ArrayList directly.
 */
package com.dallerex.upitsw2.health;

import org.apache.commons.lang.StringUtils;

import com.dallerex.upitsw2.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SleepsData {

    private String tag = "Sleeps";

    /**
     * Throws JSONException when meta or data is present but not an object, items is not an array,
     * or an item lacks xid, title, time_created, time_updated, time_completed or date; every other
     * key is optional. Fields declared below still get their initializers before this body runs.
     */
    public SleepsData(JSONObject jsonObject) throws JSONException {
        DebugLog.logDb(tag, "Sleeps jsonObject[" + jsonObject + "]");
        // optString gives an empty string for a missing key, so absent sections are skipped; a
        // present object yields non-empty JSON text and passes.
        if (StringUtils.isNotEmpty(jsonObject.optString("meta"))) {
            JSONObject meta = jsonObject.getJSONObject("meta");
            DebugLog.logDb(tag, "meta = " + jsonObject.optString("meta"));
            if (StringUtils.isNotEmpty(meta.optString("user_xid"))) {
                userXid = meta.getString("user_xid");
            }
        }
        if (StringUtils.isNotEmpty(jsonObject.optString("data"))) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (StringUtils.isNotEmpty(data.optString("size"))) {
                // isNull catches a size holding JSON null and stores 0, where getInt alone would
                // throw.
                size = data.isNull("size")? 0 : data.getInt("size");
            }
            // An items array that is present but empty yields the text [], which passes, so items
            // becomes an empty list rather than null and every indexed getter then throws
            // IndexOutOfBoundsException.
            if (StringUtils.isNotEmpty(data.optString("items"))) {
                items = new ArrayList<>();
                JSONArray itemsArray = data.getJSONArray("items");
                for (int i = 0; i < itemsArray.length(); i++) {
                    // A fresh SleepItem per element keeps values from leaking between items; any
                    // key the element lacks leaves 0 or null.
                    SleepItem sleepItem = new SleepItem();
                    JSONObject item = itemsArray.getJSONObject(i);
                    DebugLog.logDb(tag, "items = " + item);
                    sleepItem.xid = item.getString("xid");
                    sleepItem.title = item.getString("title");
                    if (StringUtils.isNotEmpty(item.optString("type"))) {
                        sleepItem.type = item.getInt("type");
                    }
                    if (StringUtils.isNotEmpty(item.optString("subtype"))) {
                        sleepItem.subtype = item.getInt("subtype");
                    }
                    sleepItem.timeCreated = item.getInt("time_created");
                    sleepItem.timeUpdated = item.getInt("time_updated");
                    sleepItem.timeCompleted = item.getInt("time_completed");
                    sleepItem.date = item.getInt("date");

                    // Place values sit on the item itself, not in details; latitude and longitude
                    // are doubles, accuracy an int.
                    if (StringUtils.isNotEmpty(item.optString("place_lat"))) {
                        sleepItem.placeLat = item.getDouble("place_lat");
                    }
                    if (StringUtils.isNotEmpty(item.optString("place_lon"))) {
                        sleepItem.placeLon = item.getDouble("place_lon");
                    }
                    if (StringUtils.isNotEmpty(item.optString("place_acc"))) {
                        sleepItem.placeAcc = item.getInt("place_acc");
                    }
                    if (StringUtils.isNotEmpty(item.optString("place_name"))) {
                        sleepItem.placeName = item.getString("place_name");
                    }

                    if (StringUtils.isNotEmpty(item.optString("snapshot_image"))) {
                        sleepItem.snapshotImage = item.getString("snapshot_image");
                    }
                    // details is optional; when absent, every details field of this item stays 0
                    // or null.
                    if (StringUtils.isNotEmpty(item.optString("details"))) {
                        JSONObject details = item.getJSONObject("details");
                        if (StringUtils.isNotEmpty(details.optString("body"))) {
                            sleepItem.body = details.getInt("body");
                        }
                        if (StringUtils.isNotEmpty(details.optString("asleep_time"))) {
                            sleepItem.asleepTime = details.getInt("asleep_time");
                        }
                        if (StringUtils.isNotEmpty(details.optString("smart_alarm_fire"))) {
                            sleepItem.smartAlarmFire = details.getInt("smart_alarm_fire");
                        }
                        if (StringUtils.isNotEmpty(details.optString("mind"))) {
                            sleepItem.mind = details.getInt("mind");
                        }
                        if (StringUtils.isNotEmpty(details.optString("awake_time"))) {
                            sleepItem.awakeTime = details.getInt("awake_time");
                        }
                        if (StringUtils.isNotEmpty(details.optString("awakenings"))) {
                            sleepItem.awakenings = details.getInt("awakenings");
                        }
                        if (StringUtils.isNotEmpty(details.optString("rem"))) {
                            sleepItem.rem = details.getInt("rem");
                        }
                        if (StringUtils.isNotEmpty(details.optString("light"))) {
                            sleepItem.light = details.getInt("light");
                        }
                        if (StringUtils.isNotEmpty(details.optString("deep"))) {
                            sleepItem.deep = details.getInt("deep");
                        }
                        if (StringUtils.isNotEmpty(details.optString("awake"))) {
                            sleepItem.awake = details.getInt("awake");
                        }
                        if (StringUtils.isNotEmpty(details.optString("duration"))) {
                            sleepItem.duration = details.getInt("duration");
                        }
                        if (StringUtils.isNotEmpty(details.optString("quality"))) {
                            sleepItem.quality = details.getInt("quality");
                        }
                        if (StringUtils.isNotEmpty(details.optString("tz"))) {
                            sleepItem.tz = details.getString("tz");
                        }
                    }
                    // Appended in array order, so getter index i refers to element i of
                    // data.items.
                    items.add(sleepItem);
                }
            }


            if (StringUtils.isNotEmpty(data.optString("size"))) {
                size = data.isNull("size") ? 0 : data.getInt("size");
            }
        }
    }

    /**
     * Private inner class holding one parsed item; its public fields are reached only inside
     * SleepsData. Primitive fields default to 0 and strings to null, so a getter cannot tell a
     * parsed 0 from a missing key.
     */
    private class SleepItem {
        public int awake;
        public int deep;
        public int light;
        public int rem;
        public int asleepTime;
        public int mind;
        public int quality;
        public double placeLat;
        public int duration;
        public int type;
        public int subtype;
        public double placeLon;
        public int body;
        public String title;
        public int timeCompleted;
        public int placeAcc;
        public int awakeTime;
        public String tz;
        public int smartAlarmFire;
        public String placeName;
        public String snapshotImage;
        public int awakenings;
        public int date;
        public int timeCreated;
        public String xid;
        public int timeUpdated;
    }

    private String userXid = null;

    public String getUserXid() {
        return userXid;
    }

    /**
     * Package-private; stays null when data or its items key is missing or empty.
     */
    ArrayList<SleepItem> items = null;

    /**
     * Returns null only when items was never built; an index outside 0 to the list length minus
     * one throws IndexOutOfBoundsException from ArrayList.get.
     */
    public String getXid(int index) {
        return items == null ? null : items.get(index).xid;
    }

    private int size = 0;

    /**
     * Returns data.size as sent, or 0 when absent or null; it is read apart from items, so nothing
     * ties it to the number of parsed entries.
     */
    public Integer getSize() {
        return size;
    }

    public String getTitle(int index) {
        return items == null ? null : items.get(index).title;
    }

    /**
     * The conditional mixes null with an int, so its type is Integer: the null branch returns null
     * and the int branch is boxed, so a type that was not sent comes back as 0, not null.
     */
    public Integer getType(int index) {
        return items == null ? null : items.get(index).type;
    }

    public Integer getSubtype(int index) {
        return items == null ? null : items.get(index).subtype;
    }

    public Integer getTimeCreated(int index) {
        return items == null ? null : items.get(index).timeCreated;
    }

    public Integer getTimeUpdated(int index) {
        return items == null ? null : items.get(index).timeUpdated;
    }

    public Integer getTimeCompleted(int index) {
        return items == null ? null : items.get(index).timeCompleted;
    }

    public Integer getDate(int index) {
        return items == null ? null : items.get(index).date;
    }

    /**
     * Returns 0.0 for an item that had no place_lat, the same as a real latitude of zero.
     */
    public Double getPlaceLat(int index) {
        return items == null ? null : items.get(index).placeLat;
    }

    public Double getPlaceLon(int index) {
        return items == null ? null : items.get(index).placeLon;
    }

    public Integer getPlaceAcc(int index) {
        return items == null ? null : items.get(index).placeAcc;
    }

    public String getPlaceName(int index) {
        return items == null ? null : items.get(index).placeName;
    }

    /**
     * Null when the item had no snapshot_image or an empty one.
     */
    public String getSnapshotImage(int index) {
        return items == null ? null : items.get(index).snapshotImage;
    }

    public Integer getBody(int index) {
        return items == null ? null : items.get(index).body;
    }

    public Integer getSmartAlarmFire(int index) {
        return items == null ? null : items.get(index).smartAlarmFire;
    }

    public Integer getAwakeTime(int index) {
        return items == null ? null : items.get(index).awakeTime;
    }

    public Integer getAsleepTime(int index) {
        return items == null ? null : items.get(index).asleepTime;
    }

    public Integer getAwakenings(int index) {
        return items == null ? null : items.get(index).awakenings;
    }

    public Integer getRem(int index) {
        return items == null ? null : items.get(index).rem;
    }

    public Integer getLight(int index) {
        return items == null ? null : items.get(index).light;
    }

    public Integer getMind(int index) {
        return items == null ? null : items.get(index).mind;
    }


    public Integer getDeep(int index) {
        return items == null ? null : items.get(index).deep;
    }

    public Integer getAwake(int index) {
        return items == null ? null : items.get(index).awake;
    }

    public Integer getDuration(int index) {
        return items == null ? null : items.get(index).duration;
    }

    public Integer getQuality(int index) {
        return items == null ? null : items.get(index).quality;
    }

    /**
     * Null when the item had no details object or no non-empty tz in it.
     */
    public String getTz(int index) {
        return items == null ? null : items.get(index).tz;
    }

}
