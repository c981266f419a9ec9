/*
 * Wraps the app's default SharedPreferences in typed getters and setters, each bound to one fixed
 * key. Every setter goes through putString, putBoolean or putInt, and each of those opens an
 * editor and commits a single key. Every getter passes a default for an absent key, such as true
 * for the unit and sync flags and 0 for goals. The widget factories and toggle listeners read and
 * write these keys through a fresh instance or the activity's instance. Because the preferences
 * are resolved again on each call, an instance keeps no state of its own beyond its Context.
 */
package com.dallerex.upitsw2.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings and the values handed to the watch, all in the default SharedPreferences.
 * The watch widgets (smartextension/advancedwidget) read the "sw2*" keys and "syncSmartWatch2"
 * from the same file, so those key names must stay as they are.
 */
public class UpItPreferences {

	/**
	 * Used only by the getters that take no Context argument; every other method uses the Context
	 * passed to it.
	 */
	private final Context context;

	public UpItPreferences(Context context) {
		this.context = context;
	}

	/**
	 * Resolved on each call and not cached, so static and instance methods read whichever
	 * preferences the given Context maps to.
	 */
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns defValue when the key is absent; a key stored under a non-string type makes
	 * getString throw ClassCastException.
	 */
	private static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	/**
	 * commit writes the single key synchronously before returning, so a later read sees the new
	 * value.
	 */
	private static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * Same single-key synchronous commit as putString, for booleans.
	 */
	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Same single-key synchronous commit as putString, for ints.
	 */
	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/*
	 * Health API and sign-in settings. The client id and secret have no known value and stay
	 * empty until set.
	 */

	public static String getJawboneUrl(Context context) {
		// Static, unlike its neighbours, so it needs no instance; the default applies until the
		// key is written.
		return getString(context, "jawboneUrl", "https://jawbone.com");
	}

	/**
	 * Reads through the constructor's Context, so callers pass no argument.
	 */
	public String getClientId() {
		return getString(context, "clientId", "");
	}

	public String getClientSecret() {
		return getString(context, "clientSecret", "");
	}

	/** Redirect base URL of the sign-in. */
	public String getBaseUrl() {
		return getString(context, "baseUrl", "http://localhost/callback");
	}

	/**
	 * The default is one space-separated string, returned whole and not split here.
	 */
	public String getScopes() {
		return getString(context, "scopes", "basic_read extended_read move_read sleep_read meal_read");
	}

	/**
	 * Takes its own Context even though the instance holds one; both lead to the same default
	 * preferences.
	 */
	public String getAccessToken(Context context) {
		return getString(context, "accessToken", "");
	}

	/**
	 * Overwrites any earlier token; the refresh token lives under its own key and is set
	 * separately.
	 */
	public void setAccessToken(Context context, String token) {
		putString(context, "accessToken", token);
	}

	public String getRefreshToken(Context context) {
		return getString(context, "refreshToken", "");
	}

	public void setRefreshToken(Context context, String token) {
		putString(context, "refreshToken", token);
	}

	/*
	 * User and goals.
	 */

	public String getUserXid(Context context) {
		return getString(context, "userXid", "");
	}

	public void setUserXid(Context context, String xid) {
		putString(context, "userXid", xid);
	}

	public String getFirstName(Context context) {
		return getString(context, "firstName", "");
	}

	public void setFirstName(Context context, String name) {
		putString(context, "firstName", name);
	}

	public String getLastName(Context context) {
		return getString(context, "lastName", "");
	}

	public void setLastName(Context context, String name) {
		putString(context, "lastName", name);
	}

	/** 0 means no goal. */
	public int getMoveStepsGoal(Context context) {
		return prefs(context).getInt("moveStepsGoal", 0);
	}

	public void setMoveStepsGoal(Context context, int goal) {
		putInt(context, "moveStepsGoal", goal);
	}

	/** 0 means no goal. */
	public int getSleepTotalGoal(Context context) {
		// The sleeps widget divides time slept by this value to get its percent, so 360 slept
		// against a goal of 480 shows 75%.
		return prefs(context).getInt("sleepTotalGoal", 0);
	}

	public void setSleepTotalGoal(Context context, int goal) {
		putInt(context, "sleepTotalGoal", goal);
	}

	/**
	 * The body and eat goal setters write int keys that no getter in this class reads back.
	 */
	public void setBodyWeightGoal(Context context, int goal) {
		putInt(context, "bodyWeightGoal", goal);
	}

	public void setEatSatFatGoal(Context context, int goal) {
		putInt(context, "eatSatFatGoal", goal);
	}

	public void setEatSodiumGoal(Context context, int goal) {
		putInt(context, "eatSodiumGoal", goal);
	}

	public void setEatCarbsGoal(Context context, int goal) {
		putInt(context, "eatSodiumGoal2", goal);
	}

	public void setEatCholesterolGoal(Context context, int goal) {
		putInt(context, "eatCholesterolGoal", goal);
	}

	public void setEatFiberGoal(Context context, int goal) {
		putInt(context, "eatFiberGoal", goal);
	}

	public void setEatProteinGoal(Context context, int goal) {
		putInt(context, "eatProteinGoal", goal);
	}

	public void setEatCalciumGoal(Context context, int goal) {
		putInt(context, "eatCalciumGoal", goal);
	}

	public void setEatSugarGoal(Context context, int goal) {
		putInt(context, "eatSugarGoal", goal);
	}

	public void setEatUnsatFatGoal(Context context, int goal) {
		putInt(context, "eatUnsatFatGoal", goal);
	}

	/*
	 * Settings screen.
	 */

	public boolean isDistanceInKm(Context context) {
		// Defaults to true, so kilometres apply until DistanceToggleListener stores false.
		return prefs(context).getBoolean("distanceInKm", true);
	}

	public void setDistanceInKm(Context context, boolean inKm) {
		putBoolean(context, "distanceInKm", inKm);
	}

	public boolean isWeightInKg(Context context) {
		return prefs(context).getBoolean("weightInKg", true);
	}

	public void setWeightInKg(Context context, boolean inKg) {
		putBoolean(context, "weightInKg", inKg);
	}

	public boolean isSync(Context context) {
		// Defaults to true, so syncing counts as on before the toggle is ever pressed.
		return prefs(context).getBoolean("sync", true);
	}

	public void setSync(Context context, boolean sync) {
		putBoolean(context, "sync", sync);
	}

	/** Minutes between syncs, stored as one of the strings of R.array.sync_freq_values. */
	public int getSyncFrequency(Context context) {
		// Parsed on every read: the default "60" gives 60, and setSyncFrequency(30) stores "30",
		// which reads back as 30. A non-numeric stored value makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(getString(context, "syncFrequency", "60"));
	}

	public void setSyncFrequency(Context context, int minutes) {
		putString(context, "syncFrequency", String.valueOf(minutes));
	}

	/**
	 * Read-only here; no setter in this class writes the debug key.
	 */
	public String getDebug(Context context) {
		return getString(context, "debug", "");
	}

	/*
	 * Values for the watch: each key is the one its watch widget reads.
	 */

	public boolean isSmartWatch2Sync(Context context) {
		// Defaults to true. The sleeps factory checks it on every page render before copying
		// values into the sw2 keys.
		return prefs(context).getBoolean("syncSmartWatch2", true);
	}

	public void setSyncSmartWatch2(Context context, boolean sync) {
		putBoolean(context, "syncSmartWatch2", sync);
	}

	/*
	 * The banner keys hold a boolean that the caller flips after writing the banner's texts;
	 * the watch banner redraws when it changes.
	 */

	public boolean isBannerMovesEnabled(Context context) {
		return prefs(context).getBoolean("sw2BannerMoves", false);
	}

	public void setBannerMoves(Context context, boolean banner) {
		putBoolean(context, "sw2BannerMoves", banner);
	}

	public boolean isBannerSleepsEnabled(Context context) {
		// Starts false; with watch sync on, the sleeps factory stores the negation on every
		// render, so successive renders give true, false, true.
		return prefs(context).getBoolean("sw2BannerSleeps", false);
	}

	public void setBannerSleeps(Context context, boolean banner) {
		putBoolean(context, "sw2BannerSleeps", banner);
	}

	public boolean isBannerMealsEnabled(Context context) {
		return prefs(context).getBoolean("sw2BannerMeals", false);
	}

	public void setBannerMeals(Context context, boolean banner) {
		putBoolean(context, "sw2BannerMeals", banner);
	}

	/**
	 * The watch values are stored as preformatted text, not numbers, so any formatting happens
	 * before the call.
	 */
	public void setSteps(Context context, String text) {
		putString(context, "sw2Steps", text);
	}

	public void setDistance(Context context, String text) {
		putString(context, "sw2Distance", text);
	}

	public void setMovePercent(Context context, String text) {
		putString(context, "sw2MovePercent", text);
	}

	public void setActiveTime(Context context, String text) {
		putString(context, "sw2ActiveTime", text);
	}

	public void setTotalBurn(Context context, String text) {
		putString(context, "sw2TotalBurn", text);
	}

	public void setLongestActive(Context context, String text) {
		putString(context, "sw2LongestActive", text);
	}

	public void setActiveBurn(Context context, String text) {
		putString(context, "sw2ActiveBurn", text);
	}

	public void setLongestIdle(Context context, String text) {
		putString(context, "sw2LongestIdle", text);
	}

	public void setRestingBurn(Context context, String text) {
		putString(context, "sw2RestingBurn", text);
	}

	/**
	 * The sleeps factory passes the formatDurationAlt text here, and a percent such as "75%" to
	 * setSleepPercent.
	 */
	public void setTotalSlept(Context context, String text) {
		putString(context, "sw2TotalSlept", text);
	}

	public void setSleepPercent(Context context, String text) {
		putString(context, "sw2SleepPercent", text);
	}

	/**
	 * Receives the deep sleep duration that the sleeps factory reads on page 1.
	 */
	public void setSoundSleep(Context context, String text) {
		putString(context, "sw2SoundSleep", text);
	}

	public void setLightSleep(Context context, String text) {
		putString(context, "sw2LightSleep", text);
	}

	public void setFellASleepIn(Context context, String text) {
		putString(context, "sw2FellASleepIn", text);
	}

	public void setInBedFor(Context context, String text) {
		putString(context, "sw2InBedFor", text);
	}

	/**
	 * The awake time and the awakening count both come from the sleeps factory's page at position
	 * 2.
	 */
	public void setAwakeFor(Context context, String text) {
		putString(context, "sw2AwakeFor", text);
	}

	public void setWokeUp(Context context, String text) {
		putString(context, "sw2WokeUp", text);
	}

	/**
	 * The meal values follow, each written under its own sw2 key.
	 */
	public void setTotalItems(Context context, String text) {
		putString(context, "sw2TotalItems", text);
	}

	public void setCalories(Context context, String text) {
		putString(context, "sw2Calories", text);
	}

	public void setFiber(Context context, String text) {
		putString(context, "sw2Fiber", text);
	}

	public void setUnsaturatedFat(Context context, String text) {
		putString(context, "sw2UnsaturatedFat", text);
	}

	public void setCarbohydrate(Context context, String text) {
		putString(context, "sw2Carbohydrate", text);
	}

	public void setProtein(Context context, String text) {
		putString(context, "sw2Protein", text);
	}

	public void setSugar(Context context, String text) {
		putString(context, "sw2Sugar", text);
	}

	public void setSaturatedFat(Context context, String text) {
		putString(context, "sw2SaturatedFat", text);
	}

	public void setSodium(Context context, String text) {
		putString(context, "sw2Sodium", text);
	}

	/**
	 * Like every other sw2 setter, this commits one key per call, so writing all the meal values
	 * takes one commit each.
	 */
	public void setCholesterol(Context context, String text) {
		putString(context, "sw2Cholesterol", text);
	}
}
