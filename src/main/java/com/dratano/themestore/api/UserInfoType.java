/*
 * Captures the UserInfo type for Gson when parsing UserRequest's reply.
 */
package com.dratano.themestore.api;

import com.dratano.themes.store.api.v1.UserInfo;
import com.google.gson.reflect.TypeToken;

final class UserInfoType extends TypeToken<UserInfo> {
}
