// Stand-in for Cloud Firestore's CollectionReference. get() reads the JSON file that the system
// property "firestore.file" names (default stubs/firestore.json): an object whose keys are
// collection paths such as "brands/Audi/wallpapers", each an array of documents. A path that the
// file lacks has no documents; a file that can't be read fails the Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CollectionReference {

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(path + "/" + id);
    }

    public Task<QuerySnapshot> get() {
        try {
            String file = System.getProperty("firestore.file", "stubs/firestore.json");
            JSONObject store = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            JSONArray documents = store.optJSONArray(path);
            List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
            for (int i = 0; documents != null && i < documents.length(); i++) {
                snapshots.add(new QueryDocumentSnapshot(documents.getJSONObject(i)));
            }
            return Tasks.forResult(new QuerySnapshot(snapshots));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
