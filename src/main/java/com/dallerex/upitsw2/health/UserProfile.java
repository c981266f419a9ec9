/*
 * Holds a user's ID, first and last name, image path, weight and height, read once from the "data"
 * member of a JSON object and then exposed only through getters.
 */
package com.dallerex.upitsw2.health;

import org.apache.commons.lang.StringUtils;

import com.dallerex.upitsw2.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    private String TAG = "User";

    private String userXid  	= null;
    private String firstName    = null;
    private String lastName     = null;
    private String imageUrl     = null;
	private Double weight		= 0.0;
	private Double height		= 0.0;
   
	/**
	 * Each field keeps its default (null, or 0.0 for weight and height) unless "data" and that key
	 * pass StringUtils.isNotEmpty on their optString value.
	 */
	public UserProfile(JSONObject args) throws JSONException{

		DebugLog.logDb(TAG, "User jsonObject[" + args.length() + "] = " + args.toString());
		
		// Save results
		if (StringUtils.isNotEmpty(args.optString("data"))){
			JSONObject data = args.getJSONObject("data");

			DebugLog.logDb(TAG, "data = " + args.optString("data"));

			if (StringUtils.isNotEmpty(data.optString("xid")))
				userXid 	= data.getString("xid");

			if (StringUtils.isNotEmpty(data.optString("first")))
				firstName 	= data.getString("first");

			if (StringUtils.isNotEmpty(data.optString("last")))
				lastName 	= data.getString("last");

			// Example: {"data":{"xid":"A1","image":"p/1.png","weight":72.5}} gives userXid "A1",
			// imageUrl "/p/1.png", weight 72.5, height 0.0 and null names.
			if (StringUtils.isNotEmpty(data.optString("image")))
				imageUrl 	= "/" + data.getString("image");

			// A non-numeric weight such as "abc" passes the empty check but makes getDouble throw
			// JSONException, and the constructor throws with it.
			if (StringUtils.isNotEmpty(data.optString("weight"))){
				weight 		= data.getDouble("weight");
			}

			if (StringUtils.isNotEmpty(data.optString("height"))){
				height 		= data.getDouble("height");
			}
		}
    }
    
     
	// Getters
    public String getUserXid() {
		return userXid;
	}


	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getImageUrl() {		
		return imageUrl;
	}

	public Double getWeight() {
		return weight;
	}

	public Double getHeight() {
		return height;
	}

}
