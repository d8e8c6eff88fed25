/*
 * Gson deserializer that turns a JSON number into a java.util.Date; deserialize hands off to
 * toDate, which reads the element as a long count of milliseconds since the Unix epoch.
 */
package com.dratano.themestore.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

class DateDeserializer implements JsonDeserializer {

    final GsonObjectRequest request;

    DateDeserializer(GsonObjectRequest request) {
        this.request = request;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return toDate(json, typeOfT, context);
    }

    public Date toDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A value of 1000 yields a Date one second after the epoch.
        return new Date(json.getAsLong());
    }

}
