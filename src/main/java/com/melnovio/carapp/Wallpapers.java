/*
 * Shows a two-column grid of wallpapers for the current car and opens a chosen one full screen.
 * onCreateView reads the Firestore collection brands/{brandName}/{modelName}, turns each
 * document's "url" field into an Upload plus an entry in a parallel URL list, and builds the
 * RecyclerImages adapter inside the completion callback. A click starts LoadImageLarge with the
 * URL, its position and the whole list. A banner ad loads with the view, and onDestroyView
 * detaches the adapter and empties the list.
 */
package com.melnovio.carapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.melnovio.carapp.Adapters.RecyclerImages;

import java.util.ArrayList;
import java.util.List;

public class Wallpapers extends Fragment {

    private RecyclerView mRecyclerView;
    private List<Upload> uploads;
    RecyclerImages adapter;
    FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();

    private AdView banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpapers_fragment, container, false);

        // Captured as final locals because the Firestore callback below reads them; both must be
        // non-empty, since they become document and collection path segments.
        final String modelName = CarInfo.modelName;
        final String brandName = CarInfo.brandName;

        mRecyclerView = view.findViewById(R.id.recyclerWallpapers);
        mRecyclerView.setHasFixedSize(true);
        // Two columns; setHasFixedSize tells RecyclerView that item changes do not resize the list
        // view itself.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2 ));

        banner = view.findViewById(R.id.bannerWallpapers);
        Ad();

        ImageView imgBackground =view.findViewById(R.id.imgBackgroundWall);
        int backgs = getResources().getIdentifier("speed_small", "drawable", "com.melnovio.carapp");
        Glide.with(getActivity())
                .load(backgs)
                .skipMemoryCache(true)
                .into(imgBackground);

        uploads = new ArrayList<>();
        mFirestore = FirebaseFirestore.getInstance();

        // urls is filled in the same loop as uploads, so a click position indexes the
        // matching URL in both.
        final ArrayList<String> urls = new ArrayList<>();

            mFirestore.collection("brands").document(brandName).collection(modelName)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    // String.valueOf turns a missing "url" field into the text
                                    // "null", so such a document still adds an entry to both
                                    // lists. The name passed is empty, which Upload replaces with
                                    // "No Name".
                                    urls.add(String.valueOf(document.get("url")));
                                    uploads.add(new Upload("", String.valueOf(document.get("url")),0));
                                }
                            } else {
                                Log.w("fuck", "Error getting documents.", task.getException());
                            }
                            // Runs on failure too, so a failed query leaves an empty grid rather
                            // than no adapter.
                            adapter = new RecyclerImages (getActivity(), uploads);
                            mRecyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new RecyclerImages .OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {

                                    Intent intent = new Intent(getActivity(), LoadImageLarge.class);
                                    intent.putExtra("url", urls.get(position));
                                    intent.putExtra("position", position);
                                    // Passes the whole URL list along with the index, so the
                                    // opened screen has the list and the position within it.
                                    intent.putExtra("ks", urls);
                                    startActivity(intent);

                                }
                            });
                        }
                    });

        return view;
    }

    public void Ad(){

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter first lets the grid drop its holders before the list they read is
        // cleared.
        mRecyclerView.setAdapter(null);
        uploads.clear();
        Glide.get(getActivity()).clearMemory();
        System.gc();
    }
}
