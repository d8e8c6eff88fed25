/*
 * Represents one analytics event (a category, an action, a creation time and a set of typed custom
 * fields) that can be passed between processes as a Parcelable. The public constructor stamps the
 * current time, while the Parcel constructor restores the stored one, so an event keeps its time
 * across a round trip. Builder collects fields and calls the public constructor, and EventCreator
 * rebuilds instances from a parcel through the byte overload.
 */
package com.zenralia.ambient.analytics;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.provider.Preconditions;

public final class Event implements Parcelable {
    private final String category;
    private final String action;
    private final long timeStamp;
    private final ContentValues customFields;
    public static final Creator<Event> CREATOR = new EventCreator();

    /**
     * The byte argument only sets this overload apart, letting EventCreator in the same package
     * reach the private Parcel constructor.
     */
    Event(final Parcel in, final byte unused) {
        this(in);
    }

    private Event(final Parcel in) {
        this.customFields = new ContentValues();
        // Fields are read in the order writeToParcel writes them; changing one side alone corrupts
        // every later field.
        this.category = in.readString();
        this.action = in.readString();
        this.timeStamp = in.readLong();
        // A null here leaves customFields as an empty set rather than null.
        final ContentValues tmpCustomFields = in.readParcelable(this.getClass().getClassLoader());
        if (tmpCustomFields != null)
            this.customFields.putAll(tmpCustomFields);
    }

    public Event(final String cat, final String act, final ContentValues fields) {
        this.customFields = new ContentValues();
        // A null category or action throws NullPointerException with the generic message, since no
        // name is passed.
        this.category = Preconditions.checkNotNull(cat, null);
        this.action = Preconditions.checkNotNull(act, null);
        // Values are copied into a fresh set, so later puts into the caller's set do not reach
        // this event.
        if (fields != null)
            this.customFields.putAll(fields);
        this.timeStamp = System.currentTimeMillis();
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getAction() {
        return this.action;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Returns the internal set itself, so callers can change this event's fields.
     */
    public final ContentValues getCustomFields() {
        return this.customFields;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        final String sep = System.getProperty("line.separator");
        builder.append(this.getClass().getName()).append(" Event {").append(sep);
        builder.append(" Category: ").append(this.getCategory()).append(sep);
        builder.append(" Action: ").append(this.getAction()).append(sep);
        builder.append(" Time Stamp: ").append(this.getTimeStamp()).append(sep);
        builder.append(" Custom Fields: ").append(this.getCustomFields()).append(sep);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.category);
        dest.writeString(this.action);
        dest.writeLong(this.timeStamp);
        // writeParcelable also stores the class name, which the reading side resolves with this
        // class's loader.
        dest.writeParcelable(this.customFields, flags);
    }

    public static class Builder {
        private String category;
        private String action;
        private ContentValues customFields;

        public Builder(final String category, final String action) {
            this.customFields = new ContentValues();
            this.category = category;
            this.action = action;
        }

        /**
         * Copies category, action and fields but not the time stamp; build() stamps a new time.
         */
        public Builder(final Event currentEvent) {
            this.customFields = new ContentValues();
            this.category = currentEvent.category;
            this.action = currentEvent.action;
            this.customFields.putAll(currentEvent.getCustomFields());
        }

        public Builder setCategory(final String category) {
            this.category = category;
            return this;
        }

        public Builder setAction(final String action) {
            this.action = action;
            return this;
        }

        /**
         * A repeated key replaces the earlier value, whatever its type.
         */
        public Builder addField(final String key, final String value) {
            this.customFields.put(key, value);
            return this;
        }

        public Builder addField(final String key, final Long value) {
            this.customFields.put(key, value);
            return this;
        }

        public Builder addField(final String key, final Integer value) {
            this.customFields.put(key, value);
            return this;
        }

        public Builder addField(final String key, final Float value) {
            this.customFields.put(key, value);
            return this;
        }

        public Builder addField(final String key, final Double value) {
            this.customFields.put(key, value);
            return this;
        }

        public Builder addField(final String key, final Boolean value) {
            this.customFields.put(key, value);
            return this;
        }

        public Event build() {
            // The constructor copies the builder's fields, so further use of the builder does not
            // change this event.
            return new Event(this.category, this.action, this.customFields);
        }
    }
}
