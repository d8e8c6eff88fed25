/*
 * Captures the generic type PagedResponse of ThemePreview, so Gson can deserialize paged preview
 * listings despite type erasure.
 */
package com.dratano.themestore.util;

import com.dratano.themes.store.api.v1.PagedResponse;
import com.dratano.themes.store.api.v1.listings.ThemePreview;
import com.google.gson.reflect.TypeToken;

final class ThemePreviewPagedType extends TypeToken<PagedResponse<ThemePreview>> {}
