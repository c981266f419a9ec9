/*
 * Holds one meal entry parsed by MealsSummary, which writes these package-private fields directly
 * and reads them back through its index-based getters. The constructor fills every field with a
 * placeholder: "n/a" for strings, UpItDatabaseHelper.INVALID_ID for ints and INVALID_DOUBLE for
 * Doubles. A key the parser skips therefore keeps a recognisable default instead of a parsed
 * value.
 */
package com.dallerex.upitsw2.health;

public class MealItem {
    /**
     * Set once to the MealsSummary passed in; MealsSummary passes itself while parsing.
     */
    final MealsSummary owner;

    String xid;
    String reaction;
    String title;
    int timeUpdated;
    int timeCreated;
    int timeCompleted;
    int subType;
    int date;
    String note;
    String type;
    /**
     * Coordinates are kept as text exactly as getString returns them.
     */
    String placeLat;
    String placeLon;
    int placeAcc;
    String placeName;

    // Details
    int numDrinks;
    int numFoods;
    String placeType;
    /**
     * Nutrient and accuracy fields come only from the nested "details" object and are boxed
     * Doubles holding INVALID_DOUBLE until parsed.
     */
    Double fiber;
    Double polyunsaturatedFat;
    Double potassium;
    Double fat;
    Double carbohydrate;
    Double saturatedFat;
    Double protein;
    Double monounsaturatedFat;
    Double sodium;

    Double vitaminC;
    Double vitaminA;
    Double calories;
    Double unsaturatedFat;

    Double sugar;
    Double calcium;
    Double iron;
    Double cholesterol;
    Double accuracy;
    String timezone;

    public MealItem(MealsSummary summary) {
        owner = summary;

        xid = "n/a";
        reaction = "n/a";
        title = "n/a";
        timeCreated = UpItDatabaseHelper.INVALID_ID;
        timeUpdated = UpItDatabaseHelper.INVALID_ID;
        timeCompleted = UpItDatabaseHelper.INVALID_ID;
        note = "n/a";
        subType = UpItDatabaseHelper.INVALID_ID;
        date = UpItDatabaseHelper.INVALID_ID;
        type = "n/a";
        placeLat = "n/a";
        placeLon = "n/a";
        placeAcc = UpItDatabaseHelper.INVALID_ID;
        placeName = "n/a";

        // Details
        numDrinks = UpItDatabaseHelper.INVALID_ID;
        numFoods = UpItDatabaseHelper.INVALID_ID;
        placeType = "n/a";
        fiber = UpItDatabaseHelper.INVALID_DOUBLE;
        polyunsaturatedFat = UpItDatabaseHelper.INVALID_DOUBLE;
        potassium = UpItDatabaseHelper.INVALID_DOUBLE;
        fat = UpItDatabaseHelper.INVALID_DOUBLE;
        carbohydrate = UpItDatabaseHelper.INVALID_DOUBLE;
        saturatedFat = UpItDatabaseHelper.INVALID_DOUBLE;
        protein = UpItDatabaseHelper.INVALID_DOUBLE;
        monounsaturatedFat = UpItDatabaseHelper.INVALID_DOUBLE;
        sodium = UpItDatabaseHelper.INVALID_DOUBLE;

        vitaminC = UpItDatabaseHelper.INVALID_DOUBLE;
        vitaminA = UpItDatabaseHelper.INVALID_DOUBLE;
        calories = UpItDatabaseHelper.INVALID_DOUBLE;
        unsaturatedFat = UpItDatabaseHelper.INVALID_DOUBLE;

        sugar = UpItDatabaseHelper.INVALID_DOUBLE;
        calcium = UpItDatabaseHelper.INVALID_DOUBLE;
        iron = UpItDatabaseHelper.INVALID_DOUBLE;
        cholesterol = UpItDatabaseHelper.INVALID_DOUBLE;
        accuracy = UpItDatabaseHelper.INVALID_DOUBLE;
        timezone = "n/a";
    }

}
