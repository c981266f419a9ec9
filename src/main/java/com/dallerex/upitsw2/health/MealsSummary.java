/*
 * Parses one meals response into a user id, a reported size and an ordered list of MealItem
 * objects, then exposes each item field through getters that take a list index. The constructor
 * reads "meta", then "data", then each element of data.items. It creates a MealItem per element
 * and writes its fields directly, and keys under the element's "details" object fill the nutrient
 * fields. Each key is only read when optString gives non-empty text, so skipped keys keep the
 * MealItem placeholders. Getters give 0, 0.0 or null while items is null and otherwise defer to
 * ArrayList.get.
 */
package com.dallerex.upitsw2.health;

import org.apache.commons.lang.StringUtils;

import com.dallerex.upitsw2.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealsSummary {

    /**
     * Tag for the constructor's DebugLog calls.
     */
    private String TAG = "Meals";

    private String userXid;
    /**
     * Copied from data.size in the response, not counted from items, so it can differ from the
     * number of parsed items.
     */
    private int size;
    /**
     * Stays null when the response has no non-empty data.items; a present but empty array gives an
     * empty list, and every index getter then throws.
     */
    ArrayList<MealItem> items;

    /**
     * Any JSONException from getJSONObject, getJSONArray, getString, getInt or getDouble
     * propagates, so one malformed item fails the whole parse and no partial list is returned.
     */
    public MealsSummary(JSONObject jsonObject) throws JSONException {
        userXid = "n/a";
        size = UpItDatabaseHelper.INVALID_ID;
        items = null;

        // Logs the whole input before parsing, so it is recorded even if a later step throws.
        DebugLog.logDb(TAG, "Meals jsonObject[" + jsonObject.length() + "] = "+ jsonObject.toString());

        // With "meta":{} the block runs, since optString gives "{}", and userXid stays "n/a".
        if(StringUtils.isNotEmpty(jsonObject.optString("meta"))) {
            JSONObject innerJsonObject = jsonObject.getJSONObject("meta");

            DebugLog.logDb(TAG, "meta = " + jsonObject.optString("meta"));
            if(StringUtils.isNotEmpty(innerJsonObject.optString("user_xid"))) {
                userXid = innerJsonObject.getString("user_xid");
            }
        }

        // Without a non-empty "data" value, size keeps INVALID_ID and items stays null.
        if(StringUtils.isNotEmpty(jsonObject.optString("data"))) {
            JSONObject innerJsonObject = jsonObject.getJSONObject("data");

            DebugLog.logDb(TAG, "data = " + jsonObject.optString("data"));
            if(StringUtils.isNotEmpty(innerJsonObject.optString("size"))) {
                // Example: "size":3 stores 3, a JSON null that passes the guard stores 0, and a
                // missing size keeps INVALID_ID whatever the item count.
                size = innerJsonObject.isNull("size") ? 0 : innerJsonObject.getInt("size");
            }

            // Logs the raw items text, which is empty when the key is absent.
            DebugLog.logDb(TAG, "items" + innerJsonObject.optString("items"));

            // Clear out any old items
            if(items != null) {
                items.clear();
            }

            // The test is on the text form, so "items":[] gives "[]", passes, and yields an empty
            // list rather than null.
            if(StringUtils.isNotEmpty(innerJsonObject.optString("items"))) {
                items = new ArrayList<MealItem>();
                // getJSONArray throws when items holds something other than an array, such as an
                // object.
                JSONArray jsonArray = innerJsonObject.getJSONArray("items");

                DebugLog.logDb(TAG, "items.length() = " + jsonArray.length());
                // Items are added in array order, so index i here is the index every getter takes.
                for (int i=0; i<jsonArray.length(); i++) {
                    // An element that is not an object makes getJSONObject throw, ending the
                    // parse.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    DebugLog.logDb(TAG, "items.getJSONObject(" + i + ") = " + obj);

                    // Each element starts from the placeholders set in MealItem's constructor; an
                    // element {} still yields an item made only of placeholders.
                    MealItem summary = new MealItem(this);
                    if(StringUtils.isNotEmpty(obj.optString("xid"))) {
                        // String fields get null for a JSON null that passes the guard, so a
                        // string getter may return a value, null, or "n/a" for a key that was
                        // skipped.
                        summary.xid = obj.isNull("xid") ? null : obj.getString("xid");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("reaction"))) {
                        summary.reaction = obj.isNull("reaction") ? null : obj.getString("reaction");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("title"))) {
                        summary.title = obj.isNull("title") ? null : obj.getString("title");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("time_updated"))) {
                        // Int fields take 0 for a guarded JSON null and otherwise getInt, which
                        // throws on non-numeric text.
                        summary.timeUpdated = obj.isNull("time_updated") ? 0 : obj.getInt("time_updated");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("time_created"))) {
                        summary.timeCreated = obj.isNull("time_created") ? 0 : obj.getInt("time_created");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("time_completed"))) {
                        summary.timeCompleted = obj.isNull("time_completed") ? 0 : obj.getInt("time_completed");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("sub_type"))) {
                        summary.subType = obj.isNull("sub_type") ? 0 : obj.getInt("sub_type");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("date"))) {
                        summary.date = obj.isNull("date") ? 0 : obj.getInt("date");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("note"))) {
                        summary.note = obj.isNull("note") ? null : obj.getString("note");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("type"))) {
                        summary.type = obj.isNull("type") ? null : obj.getString("type");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("place_lat"))) {
                        summary.placeLat = obj.isNull("place_lat") ? null : obj.getString("place_lat");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("place_lon"))) {
                        summary.placeLon = obj.isNull("place_lon") ? null : obj.getString("place_lon");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("place_acc"))) {
                        summary.placeAcc = obj.isNull("place_acc") ? 0 : obj.getInt("place_acc");
                    }
                    if(StringUtils.isNotEmpty(obj.optString("place_name"))) {
                        summary.placeName = obj.isNull("place_name") ? null : obj.getString("place_name");
                    }
                    // Detail fields are read only from this nested object; if details is absent or
                    // empty text, every count, nutrient and tz keeps its placeholder, and a
                    // non-object value makes getJSONObject throw.
                    if(StringUtils.isNotEmpty(obj.optString("details"))) {
                        JSONObject innerInnerJsonObject = obj.getJSONObject("details");
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("num_drinks"))) {
                            summary.numDrinks = innerInnerJsonObject.isNull("num_drinks") ? 0 : innerInnerJsonObject.getInt("num_drinks");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("num_foods"))) {
                            summary.numFoods = innerInnerJsonObject.isNull("num_foods") ? 0 : innerInnerJsonObject.getInt("num_foods");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("place_type"))) {
                            summary.placeType = innerInnerJsonObject.isNull("place_type") ? null : innerInnerJsonObject.getString("place_type");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("fiber"))) {
                            // Double fields store 0.0 for a guarded JSON null and otherwise
                            // getDouble, which also accepts integral numbers, so "fiber":4 gives
                            // 4.0.
                            summary.fiber = innerInnerJsonObject.isNull("fiber") ? 0.0 : innerInnerJsonObject.getDouble("fiber");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("polyunsaturated_fat"))) {
                            summary.polyunsaturatedFat = innerInnerJsonObject.isNull("polyunsaturated_fat") ? 0.0 : innerInnerJsonObject.getDouble("polyunsaturated_fat");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("potassium"))) {
                            summary.potassium = innerInnerJsonObject.isNull("potassium") ? 0.0 : innerInnerJsonObject.getDouble("potassium");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("fat"))) {
                            summary.fat = innerInnerJsonObject.isNull("fat") ? 0.0 : innerInnerJsonObject.getDouble("fat");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("carbohydrate"))) {
                            summary.carbohydrate = innerInnerJsonObject.isNull("carbohydrate") ? 0.0 : innerInnerJsonObject.getDouble("carbohydrate");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("saturated_fat"))) {
                            summary.saturatedFat = innerInnerJsonObject.isNull("saturated_fat") ? 0.0 : innerInnerJsonObject.getDouble("saturated_fat");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("protein"))) {
                            summary.protein = innerInnerJsonObject.isNull("protein") ? 0.0 : innerInnerJsonObject.getDouble("protein");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("monounsaturated_fat"))) {
                            summary.monounsaturatedFat = innerInnerJsonObject.isNull("monounsaturated_fat") ? 0.0 : innerInnerJsonObject.getDouble("monounsaturated_fat");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("sodium"))) {
                            summary.sodium = innerInnerJsonObject.isNull("sodium") ? 0.0 : innerInnerJsonObject.getDouble("sodium");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("vitamin_c"))) {
                            summary.vitaminC = innerInnerJsonObject.isNull("vitamin_c") ? 0.0 : innerInnerJsonObject.getDouble("vitamin_c");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("vitamin_a"))) {
                            summary.vitaminA = innerInnerJsonObject.isNull("vitamin_a") ? 0.0 : innerInnerJsonObject.getDouble("vitamin_a");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("calories"))) {
                            summary.calories = innerInnerJsonObject.isNull("calories") ? 0.0 : innerInnerJsonObject.getDouble("calories");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("unsaturated_fat"))) {
                            summary.unsaturatedFat = innerInnerJsonObject.isNull("unsaturated_fat") ? 0.0 : innerInnerJsonObject.getDouble("unsaturated_fat");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("sugar"))) {
                            summary.sugar = innerInnerJsonObject.isNull("sugar") ? 0.0 : innerInnerJsonObject.getDouble("sugar");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("calcium"))) {
                            summary.calcium = innerInnerJsonObject.isNull("calcium") ? 0.0 : innerInnerJsonObject.getDouble("calcium");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("iron"))) {
                            summary.iron = innerInnerJsonObject.isNull("iron") ? 0.0 : innerInnerJsonObject.getDouble("iron");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("cholesterol"))) {
                            summary.cholesterol = innerInnerJsonObject.isNull("cholesterol") ? 0.0 : innerInnerJsonObject.getDouble("cholesterol");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("accuracy"))) {
                            summary.accuracy = innerInnerJsonObject.isNull("accuracy") ? 0.0 : innerInnerJsonObject.getDouble("accuracy");
                        }
                        if(StringUtils.isNotEmpty(innerInnerJsonObject.optString("tz"))) {
                            // The response key is "tz" though the field is timezone; a guarded
                            // JSON null here is stored as null.
                            summary.timezone = innerInnerJsonObject.isNull("tz") ? null : innerInnerJsonObject.getString("tz");
                        }
                    }
                    // Added even when no key matched, so the list length equals the array length
                    // whenever the loop finishes.
                    items.add(summary);
                }
            }
        }
    }

    /**
     * Like every indexed getter, answers its default (here 0.0) while items is null; once items
     * exists, an index outside 0 to items.size()-1 throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public Double getSodium(int index) {
        return items == null ? 0.0 : items.get(index).sodium;
    }

    public Double getVitaminC(int index) {
        return items == null ? 0.0 : items.get(index).vitaminC;
    }

    public Double getVitaminA(int index) {
        return items == null ? 0.0 : items.get(index).vitaminA;
    }

    public Double getCalories(int index) {
        return items == null ? 0.0 : items.get(index).calories;
    }

    public Double getUnsaturatedFat(int index) {
        return items == null ? 0.0 : items.get(index).unsaturatedFat;
    }

    public Double getSugar(int index) {
        return items == null ? 0.0 : items.get(index).sugar;
    }

    public Double getCalcium(int index) {
        return items == null ? 0.0 : items.get(index).calcium;
    }

    public Double getIron(int index) {
        return items == null ? 0.0 : items.get(index).iron;
    }

    public Double getCholesterol(int index) {
        return items == null ? 0.0 : items.get(index).cholesterol;
    }

    public Double getAccuracy(int index) {
        return items == null ? 0.0 : items.get(index).accuracy;
    }

    /**
     * Returns null both when items is null and when a JSON null tz was parsed, and "n/a" when the
     * item had no tz.
     */
    public String getTimezone(int index) {
        return items == null ? null : items.get(index).timezone;
    }

    /**
     * Either user_xid from "meta" or "n/a"; unlike the indexed getters it does not depend on
     * items.
     */
    public String getUserXid() {
        return userXid;
    }

    public String getXid(int index) {
        return items == null ? null : items.get(index).xid;
    }

    /**
     * Returns the response's size value, not items.size(); INVALID_ID when data or size was
     * absent.
     */
    public Integer getSize() {
        return size;
    }

    public String getReaction(int index) {
        return items == null ? null : items.get(index).reaction;
    }

    public String getTitle(int index) {
        return items == null ? null : items.get(index).title;
    }

    /**
     * For an item lacking time_created this returns the INVALID_ID placeholder, whereas with no
     * items list it returns 0, so a 0 result may mean either a missing list or a JSON null.
     */
    public int getTimeCreated(int index) {
        return items == null ? 0 : items.get(index).timeCreated;
    }

    public int getTimeUpdated(int index) {
        return items == null ? 0 : items.get(index).timeUpdated;
    }

    public int getTimeCompleted(int index) {
        return items == null ? 0 : items.get(index).timeCompleted;
    }

    public String getNote(int index) {
        return items == null ? null : items.get(index).note;
    }

    public int getSubType(int index) {
        return items == null ? 0 : items.get(index).subType;
    }

    public int getDate(int index) {
        return items == null ? 0 : items.get(index).date;
    }

    public String getType(int index) {
        return items == null ? null : items.get(index).type;
    }

    /**
     * Returns latitude as the text read by getString, or null for a guarded JSON null.
     */
    public String getPlaceLat(int index) {
        return items == null ? null : items.get(index).placeLat;
    }

    public String getPlaceLon(int index) {
        return items == null ? null : items.get(index).placeLon;
    }

    public int getPlaceAcc(int index) {
        return items == null ? 0 : items.get(index).placeAcc;
    }

    public String getPlaceName(int index) {
        return items == null ? null : items.get(index).placeName;
    }

    public int getNumDrinks(int index) {
        return items == null ? 0 : items.get(index).numDrinks;
    }

    public int getNumFoods(int index) {
        return items == null ? 0 : items.get(index).numFoods;
    }

    /**
     * Sums the two counts of one item, so num_foods 2 and num_drinks 1 give 3; a count the parser
     * skipped adds its INVALID_ID placeholder to the sum.
     */
    public int getTotalCount(int index) {
        return items == null ? 0 : items.get(index).numFoods + items.get(index).numDrinks;
    }

    public String getPlaceType(int index) {
        return items == null ? null : items.get(index).placeType;
    }

    /**
     * 0.0 here means either no items list or a JSON null fiber value, while a skipped fiber key
     * gives INVALID_DOUBLE.
     */
    public Double getFiber(int index) {
        return items == null ? 0.0 : items.get(index).fiber;
    }

    public Double getPolyunsaturatedFat(int index) {
        return items == null ? 0.0 : items.get(index).polyunsaturatedFat;
    }

    public Double getPotassium(int index) {
        return items == null ? 0.0 : items.get(index).potassium;
    }

    public Double getFat(int index) {
        return items == null ? 0.0 : items.get(index).fat;
    }

    public Double getCarbohydrate(int index) {
        return items == null ? 0.0 : items.get(index).carbohydrate;
    }

    public Double getSaturatedFat(int index) {
        return items == null ? 0.0 : items.get(index).saturatedFat;
    }

    public Double getProtein(int index) {
        return items == null ? 0.0 : items.get(index).protein;
    }

    /**
     * Values are returned boxed exactly as stored, with no unit conversion.
     */
    public Double getMonounsaturatedFat(int index) {
        return items == null ? 0.0 : items.get(index).monounsaturatedFat;
    }
}
