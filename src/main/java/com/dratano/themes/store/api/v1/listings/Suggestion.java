package com.dratano.themes.store.api.v1.listings;

/**
 * A search suggestion for a partly typed query.
 */
public class Suggestion {
    private String text;
    private SuggestionType type;

    public String getText() {
        return text;
    }
}
