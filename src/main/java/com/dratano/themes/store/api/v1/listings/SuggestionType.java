package com.dratano.themes.store.api.v1.listings;

/** Defines the different types of suggestions */
public enum SuggestionType {
    // partial completion of a query
    AUTOCOMPLETE,
    // exact match suggestions
    EXACT_MATCH
}
