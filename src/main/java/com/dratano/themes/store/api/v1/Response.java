package com.dratano.themes.store.api.v1;

import java.util.List;

/**
 * Base of every reply of the store API. A non-null list of errors marks a failed call.
 */
public class Response {
    private List<String> errors;

    public List<String> getErrors() {
        return errors;
    }
}
