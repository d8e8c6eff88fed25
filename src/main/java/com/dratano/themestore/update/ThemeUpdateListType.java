package com.dratano.themestore.update;

import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.listings.ThemeUpdateInfo;
import com.google.gson.reflect.TypeToken;

/**
 * Needed to deserialize the ListResponse
 */
final class ThemeUpdateListType extends TypeToken<ListResponse<ThemeUpdateInfo>> {};
