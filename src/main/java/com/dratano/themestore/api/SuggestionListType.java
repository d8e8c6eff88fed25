/*
 * Captures the generic ListResponse<Suggestion> type, which a plain Class object cannot express,
 * for Gson.
 */
package com.dratano.themestore.api;

import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.listings.Suggestion;
import com.google.gson.reflect.TypeToken;

final class SuggestionListType extends TypeToken<ListResponse<Suggestion>> {
}
