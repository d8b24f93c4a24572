/*
 * Shows a two-column grid of wallpapers for one brand, taken from the Firestore collection
 * brands/{brand}/wallpapers, where brand comes from the intent's "brand" extra. onCreate loads a
 * banner and an interstitial ad, then starts an asynchronous query. Its completion callback builds
 * an Upload per document and a parallel list of "url" values, then installs RecyclerImages. A tap
 * opens LoadImageLarge with the tapped URL, its position and the full URL list, and leaving with
 * back shows the interstitial if it has finished loading.
 */
package com.melnovio.carapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.melnovio.carapp.Adapters.RecyclerImages;

import java.util.ArrayList;
import java.util.List;

public class BrandWallpapers extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    RecyclerImages adapter;
    private AdView banner;
    private List<Upload> uploads;
    private InterstitialAd interstitialAd;
    FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_wallpapers);
        ImageView img=findViewById(R.id.imgSpeedBrandWallpapers);
        int id = getResources().getIdentifier("speed_small", "drawable", "com.melnovio.carapp");
        Glide.with(this).load(id).skipMemoryCache(true).into(img);
        mRecyclerView=findViewById(R.id.recyclerViewImages);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "brand" extra, which names the Firestore document to
        // read.
        String brand = extras.getString("brand");
        uploads=new ArrayList<>();
        Ad();
        AdInter();
        mFirestore = FirebaseFirestore.getInstance();
        final ArrayList<String> urls=new ArrayList<>();
        mFirestore.collection("brands").document(brand).collection("wallpapers")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // urls and uploads are filled in the same order, so an adapter
                                // position indexes both; a document without "url" adds the string
                                // "null".
                                urls.add(String.valueOf(document.get("url")));
                                // Here the URL travels as Upload's second argument, with an empty
                                // first argument and 0 for the image id.
                                uploads.add(new Upload("",String.valueOf(document.get("url")),0));
                            }
                        } else {
                            Log.w("error", "Error getting documents.", task.getException());
                        }
                        // Runs on failure too, in which case the grid gets an empty list.
                        adapter=new RecyclerImages(BrandWallpapers.this,uploads);
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new RecyclerImages.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(BrandWallpapers.this, LoadImageLarge.class);
                                intent.putExtra("url", urls.get(position));
                                intent.putExtra("position", position);
                                intent.putExtra("ks", urls);
                                startActivity(intent);
                            }
                        });
                    }
                });
        // Runs right after the query is started, before its completion callback adds anything.
        urls.clear();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        uploads.clear();
        // Shows the interstitial only if it has finished loading; otherwise back just closes the
        // screen.
        displayAd();
        BrandWallpapers.this.finish();
    }
    public void Ad()
    {
        // Loads the banner with a default request and no extra targeting.
        banner=findViewById(R.id.bannerBrandWallpapers);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
    }
    private void AdInter()
    {
        // The ad unit id comes from a string resource.
        String adUnitId = getString(R.string.interstial_ad_test_id);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();

        // Load the interstitial ad.
        interstitialAd.loadAd(interstitialRequest);
    }
    private void displayAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
