/*
 * Captures the Volley Response type for Gson, as DeleteRatingRequest uses.
 */
package com.dratano.themestore.api;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

final class RawResponseType extends TypeToken<Response>{
}
