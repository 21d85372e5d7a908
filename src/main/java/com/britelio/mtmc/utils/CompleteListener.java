/*
 * Callbacks that DataRequest calls with a parsed JSON reply or an error message.
 */
package com.britelio.mtmc.utils;

import org.json.JSONObject;

public interface CompleteListener {	
	void	 onCompleteSucess(JSONObject result, int requestType);
	void	 onCompleteFailt(JSONObject result);
	void	 NetworkError(String error);
}
