/*
 * Callback that receives the JSON object the date page selected.
 */
package com.melnetor.e.apicloud.WebView;

import org.json.JSONObject;

public interface DateInfoInterface {
	void getSelectedDateInfo(JSONObject jsonObj);
}
