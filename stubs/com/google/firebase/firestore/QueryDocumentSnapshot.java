// Stand-in for Cloud Firestore's QueryDocumentSnapshot: one document's fields.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class QueryDocumentSnapshot {

    private final JSONObject fields;

    QueryDocumentSnapshot(JSONObject fields) {
        this.fields = fields;
    }

    public Object get(String field) {
        return fields.opt(field);
    }
}
