/*
 * Forwards the method to RESTClient.execute, where only the name POST sends the params as a form
 * body.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.ProfileSettingService;

public class ProfileSettingClient extends RESTClient {

	public ProfileSettingClient(String url) {
		super(url);
	}

	public void ExecuteProfileSetting(ProfileSettingService.RequestMethod method) throws Exception {
		execute(method);
	}
}
