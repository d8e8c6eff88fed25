/*
 * Captures the generic SingleResponse<ThemeDetails> type so Gson keeps its type argument when
 * parsing.
 */
package com.dratano.themestore.api;

import com.dratano.themes.store.api.v1.SingleResponse;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.google.gson.reflect.TypeToken;

final class ThemeDetailsResponseType extends TypeToken<SingleResponse<ThemeDetails>>{
}
