package com.torvavo.justori.controller;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form parameters of the profile screen's list calls, shared by the profile and the
 * lounge.
 */
public class UserProfile_Controller {

    private static UserProfile_Controller instance;

    public static UserProfile_Controller getInstance() {
        if (instance == null) {
            instance = new UserProfile_Controller();
        }
        return instance;
    }

    /**
     * Parameters that take one story off the play later or already heard list: the common fields
     * and the story id; an empty id clears the whole list.
     */
    public Map<String, String> RemoveFromPlaylaterandHeard(String storyId) {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
        params.put("story_id", storyId);
        return params;
    }
}
