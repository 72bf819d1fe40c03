/*
 * Callback that receives the JSON object the city page selected.
 */
package com.melnetor.e.apicloud.WebView;

import org.json.JSONObject;

public interface CityInfoInterface {
	void getSelectedCityInfo(JSONObject jsonObj);
}
