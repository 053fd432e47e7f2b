/*
 * Carries one event's payload: a string-keyed property map, an ordered list of TouchId entries and
 * an event type. Builder fills the map and list, and build() passes them to the constructor by
 * reference, not by copy. Once a map or list exists, later builder calls also change any instance
 * already built from it.
 */
package com.ty.sdk.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class UserEventData {

    public HashMap<String, Object> props;
    public ArrayList<TouchId> touchIdLists;
    public String eventType;

    public UserEventData() {
    }

    public UserEventData(Builder builder) {
        this.eventType = builder.eventType;
        this.props = builder.props;
        this.touchIdLists = builder.mapLists;
    }

    public HashMap<String, Object> getProps() {
        return props;
    }

    public ArrayList<TouchId> getTouchIdLists() {
        return touchIdLists;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public static final class Builder {
        public HashMap<String, Object> props;
        public ArrayList<TouchId> mapLists;
        public String eventType;

        private Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public UserEventData build() {
            return new UserEventData(this);
        }

        //Attribute
        public Builder setProp(String key, String value) {
            // Maps and lists are created on first use, so an event built with no props or ids has
            // null fields, not empty ones.
            if (props == null) {
                props = new HashMap<>();
            }
            props.put(key, value);
            return this;
        }

        public Builder setId(TouchId id) {
            if (mapLists == null) {
                mapLists = new ArrayList<>();
            }
            mapLists.add(id);
            return this;
        }


        public Builder tag(String key, String value){
            if (props == null) {
                props = new HashMap<>();
            }
            // Tags share the props map under a "tag_" prefix: tag("channel", "web") stores key
            // "tag_channel", which setProp with that same key would overwrite.
            props.put("tag_"+key, value);
            return this;
        }
    }
}
