/*
 * Turns raw numbers into localized display strings. Most methods build a fresh NumberFormat for
 * the default locale with fixed fraction digits, or do integer time arithmetic, then fill the
 * result into a format string resource read from the given Context. The methods share no state
 * apart from the log tag. formatDistance also reads a distance-unit preference, and
 * formatEpochTime uses DateUtils instead of a resource string.
 */
package com.dallerex.upitsw2.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.preferences.UpItPreferences;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatter class to display the data sensibly to the user
 * 
 */
public class Formatter {

	/**
	 * Used as the tag for the error log call in formatEpochTime.
	 */
	private static String logTag = "UpItFormats";

	/**
	 * Zero fraction digits with the locale's grouping separators, so 1234 shows as 1,234 in a US
	 * locale.
	 */
	public static String formatCalories(Context context, int intVal) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(0);

		return String.format(context.getString(R.string.format_cal),
				numberFormat.format(intVal));
	}

	/**
	 * One fixed decimal place, so 12.34 becomes 12.3 and 12 becomes 12.0.
	 */
	public static String formatCalories(Context context, Double doubVal) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(1);

		return String.format(context.getString(R.string.format_cal),
				numberFormat.format(doubVal));
	}

	/**
	 * Rounds to a whole number with NumberFormat's default half-even mode, so 2.5 gives 2 and 3.5
	 * gives 4.
	 */
	public static String formatCaloriesRounded(Context context, double doubVal) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(0);

		return String.format(context.getString(R.string.format_cal),
				numberFormat.format(doubVal));
	}

	/**
	 * Formats the same way as formatCaloriesRounded, and formatCaloriesSum relies on it.
	 */
	public static String formatCaloriesWhole(Context context, double doubVal) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(0);

		return String.format(context.getString(R.string.format_cal),
				numberFormat.format((doubVal)));
	}

	/**
	 * Adds the two values before rounding, so 10.4 and 10.4 give 21 rather than 10 plus 10.
	 */
	public static String formatCaloriesSum(Context context, double activeCalories,
			double restingCalories) {

		double sum = activeCalories + restingCalories;

		return formatCaloriesWhole(context, sum);
	}

	/**
	 * Whole-number formatting like the other calorie methods, but with the unitless format
	 * resource.
	 */
	public static String formatCaloriesNoUnit(Context context, double doubVal) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(0);

		return String.format(context.getString(R.string.format_cal_no_unit),
				numberFormat.format(doubVal));
	}

	/**
	 * Delegates to formatDurationHoursMinutes, so the two always produce the same text.
	 */
	public static String formatDuration(Context context, int intVal) {

		return formatDurationHoursMinutes(context, intVal);

	}

	/**
	 * Uses the same arithmetic as formatDurationHoursMinutes, but with the _sw2 format resources.
	 */
	public static String formatDurationAlt(Context context, int intVal) {
		int hours = intVal / 3600;
		if (hours == 0)
			return String.format(context
					.getString(R.string.format_time_min_sw2), ((intVal / 60)));
		else
			return String.format(context
					.getString(R.string.format_time_hour_min_sw2), hours,
					((intVal % 3600) / 60));

	}

	public static String formatDurationHoursMinutes(Context context, int intVal) {

		// Splits seconds into whole hours and leftover minutes, so 3725 gives 1 hour and 2
		// minutes. Anything under 3600 takes the minutes-only resource, so 59 gives 0 minutes.
		int hours = intVal / 3600;
		if (hours == 0)
			return String.format(
					context.getString(R.string.format_time_min),
					(intVal / 60));
		else
			return String
					.format(context
							.getString(R.string.format_time_hour_min), hours,
							((intVal % 3600) / 60));

	}

	/**
	 * The value is divided by 1000, and the preference picks kilometres or miles. One to two
	 * decimals are shown, so 5000 gives 5.0 km.
	 */
	public static String formatDistance(Context context, Double doubVal) {
		UpItPreferences pref = new UpItPreferences(context);
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(2);

		if (pref.isDistanceInKm(context)) {
			return String.format(
					context.getString(R.string.format_distance_km),
					numberFormat.format((doubVal / 1000)));
		} else {
			// Scales by 0.6214 before dividing by 1000, so 5000 gives 3.107, which is shown as
			// 3.11.
			return String.format(context
					.getString(R.string.format_distance_miles), numberFormat
					.format(((0.6214 * doubVal) / 1000)));
		}
	}

	public static String formatSleepQuality(Context context, int quality,
			int sections) {
		// Zero sections returns quality as is, avoiding division by zero; otherwise integer
		// division truncates, e.g. 250 / 100 gives 2.
		if (sections == 0) {
			return String.format(context.getString(R.string.format_slep_quality), quality);
		}
		else {
			return String.format(context.getString(R.string.format_slep_quality), quality / sections);
		}
	}

	public static String formatNoTime(Context context, int qty) {

		return String.format(context.getString(R.string.format_no_time), qty);
	}

	public static String formatPercent(Context context, Double doubVal) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(1);
		numberFormat.setMaximumFractionDigits(1);

		return String.format(context.getString(R.string.format_percent),
				numberFormat.format(doubVal));
	}

	public static String formatMilligrams(Context context, Double doubVal) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(0);

		return String.format(context.getString(R.string.format_mg),
				numberFormat.format(doubVal));
	}

	/**
	 * Keeps the locale's default NumberFormat settings, which for an int only adds grouping
	 * separators.
	 */
	public static String formatNumber(int number) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		return numberFormat.format(number);
	}

	public static String formatGrams(Context context, Double doubVal) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale
				.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(0);

		return String.format(context.getString(R.string.format_g),
				numberFormat.format((doubVal)));
	}

	/**
	 * Zero yields the literal n/a. Other values are treated as seconds and multiplied by 1000 into
	 * the milliseconds DateUtils expects, and only the time of day is shown.
	 */
	public static String formatEpochTime(Context context, long epochTime) {
		final int dateFlags = DateUtils.FORMAT_SHOW_TIME;

		String mReturn = new String();
		if (epochTime == 0) {
			mReturn = "n/a";
		} else {
			// Only written when debugging is enabled in DebugLog.
			DebugLog.errorLog(logTag, "formatEpocTime = " + (epochTime * 1000));
			mReturn = DateUtils.formatDateTime(context, (epochTime * 1000),
					dateFlags);
		}
		return mReturn;
	}
}
