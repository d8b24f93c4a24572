// Stand-in for Cloud Firestore (not served here, and its server can't be had): a store that
// answers collection paths from a JSON file, see CollectionReference.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }
}
