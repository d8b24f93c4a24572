/*
 * Shows one car brand's screen, with its logo, its info text and a vertical list of its models
 * read from a local SQLite database. onCreate reads the brand name from the launching intent, then
 * calls setImage and setRecycler with it. setRecycler pairs each model row with a drawable found
 * by a lowercase, underscored brand name plus the row index, and with a "yes"/"no" sound flag from
 * raw resource lookups. It then hands the list to RecyclerModelsAdapter. Tapping a model opens
 * CarInfo, the wallpapers button opens BrandWallpapers, and onBackPressed releases the list, the
 * adapter and Glide's memory cache.
 */
package com.melnovio.carapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnovio.carapp.Adapters.DatabseOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Brand extends AppCompatActivity {

    ImageView imgModel,imgWallpapers;
    TextView txtModelName, txtBrandInfo;
    RecyclerView recyclerView;
    String brandNameStr;
    ConstraintLayout btnWallpapers;
    /**
     * Created in setRecycler; onBackPressed calls DestroyAdapter on it, so it must exist before
     * back is pressed.
     */
    RecyclerModelsAdapter recyclerViewAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds one Upload per model row, in the query's row order; cleared in onBackPressed.
     */
    private List<Upload> uploads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        imgModel=findViewById(R.id.imgModel);
        txtModelName=findViewById(R.id.txtModelName);
        imgWallpapers=findViewById(R.id.imgWallpapers);
        txtBrandInfo=findViewById(R.id.txtBrandInfo);
        btnWallpapers=findViewById(R.id.btnWallpapers);
        txtBrandInfo.setVerticalScrollBarEnabled(true);
        txtBrandInfo.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        txtBrandInfo.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        txtBrandInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Keep the parent from stealing touches while the info text is scrolled
        txtBrandInfo.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the enclosing scroll container not to intercept, so vertical drags scroll
                // the info text instead of the page.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Both checks test the ACTION_UP bit (value 1), so the parent gets touches back
                // for ACTION_UP (1) and for other odd action codes such as ACTION_CANCEL (3).
                if((event.getAction() & MotionEvent.ACTION_UP)!=0&&(event.getActionMasked() & MotionEvent.ACTION_UP)!=0)
                {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the TextView's
                // ScrollingMovementMethod still handles the scroll.
                return false;
            }
        });

        ImageView imgBackground = findViewById(R.id.imgBackground);
        // getIdentifier returns 0 when no drawable has this name.
        int id = getResources().getIdentifier("speed_small", "drawable", "com.melnovio.carapp");
        // skipMemoryCache keeps this background out of Glide's memory cache.
        Glide.with(this).load(id).skipMemoryCache(true).into(imgBackground);

        // The launching intent must carry extras with a "name" string; getExtras returns null when
        // it has none.
        Bundle extras = getIntent().getExtras();
        brandNameStr=extras.getString("name");

        btnWallpapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Brand.this,BrandWallpapers.class);
                i.putExtra("brand",brandNameStr);
                startActivity(i);
            }
        });
        txtModelName.setText(brandNameStr);
        // Both calls need brandNameStr, so they must come after it is read; setRecycler also fills
        // txtBrandInfo.
        setImage(brandNameStr);
        setRecycler(brandNameStr);


        ImageButton btnBack= findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Brand.this.onBackPressed();
            }
        });
    }





    /**
     * companyName filters the model rows, while the brands lookup and the drawable prefix use the
     * brandNameStr field; onCreate passes the same value for both.
     */
    public void setRecycler(final String companyName)
    {
        recyclerView = findViewById(R.id.recyclerModelList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        uploads=new ArrayList<>();
        DatabseOpenHelper helper=new DatabseOpenHelper(this);
        SQLiteDatabase database=helper.getReadableDatabase();
        // The ? placeholder binds the name, so spaces or quotes in it need no escaping.
        Cursor cursor=database.rawQuery("SELECT * FROM model WHERE company = ?", new String[]{companyName});
        Cursor cursorBrand=database.rawQuery("SELECT * FROM brands WHERE brand_name = ?", new String[]{brandNameStr});
        // Expects a matching brands row; column 2 of the first one becomes the info text.
        cursorBrand.moveToFirst();
        txtBrandInfo.setText(modifyInfoText(cursorBrand.getString(2)));
        cursorBrand.close();
        // Lowercases the brand name and turns spaces and hyphens into underscores, e.g. "Alfa
        // Romeo" becomes "alfa_romeo" and "Mercedes-Benz" becomes "mercedes_benz", the same form
        // as the drawable names in setImage.
        String lowerName = brandNameStr.toLowerCase(),brandNameModified="";
        // Counts model rows as they are read, so each model's image is chosen by the order the
        // query returns rows.
        int row=0;
        for(int i=0;i<lowerName.length();i++)
        {
            if(lowerName.charAt(i)==' '||lowerName.charAt(i)=='-')
                brandNameModified+="_";
            else
                brandNameModified +=lowerName.charAt(i);
        }
        while (cursor.moveToNext()) {
            boolean engineIsAvailable;
            // For the third Audi row this looks up "audi_2"; a missing drawable yields 0.
            int idImage=getResources().getIdentifier(brandNameModified+ "_"+row, "drawable", "com.melnovio.carapp");
            int idEngine,idSpeed;
            String soundFlag="";
            // A model counts as having sounds if either raw sound resource exists
            idEngine=getResources().getIdentifier("s_"+ModifyModelName(cursor.getString(1).toLowerCase())+"_engine", "raw", "com.melnovio.carapp");
            idSpeed=getResources().getIdentifier("s_"+ModifyModelName(cursor.getString(1).toLowerCase())+"_speed", "raw", "com.melnovio.carapp");
            // getIdentifier returns 0 for a missing resource, so the sum is nonzero when at least
            // one of the two sounds exists.
            engineIsAvailable=idEngine+idSpeed != 0;
            soundFlag = engineIsAvailable?"yes":"no";
            // Upload receives column 24 of the model row, the sound flag and the image id, which
            // is 0 when no drawable matched.
            uploads.add(new Upload(cursor.getString(24),soundFlag,idImage));
            row++;
        }
        // The cursors and database can be closed here because every value the list needs has
        // already been copied into uploads.
        cursor.close();
        database.close();
        helper.close();
        recyclerViewAdapter=new RecyclerModelsAdapter(this,uploads);
        recyclerView.setAdapter(recyclerViewAdapter);
        // brandNameModified is reassigned in the loop, so a final copy is needed for the anonymous
        // listener to capture it.
        final String nameModified = brandNameModified;
        recyclerViewAdapter.setOnItemClickListener(new RecyclerModelsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(Brand.this, CarInfo.class);
                intent.putExtra("nameModified",nameModified);
                // The clicked position equals the row index used above for the image suffix,
                // because uploads keeps cursor order.
                intent .putExtra("position",position);
                intent.putExtra("name", brandNameStr);
                startActivity(intent);
            }
        });
    }
    /**
     * Replaces each space, hyphen and parenthesis with an underscore and keeps every other
     * character, e.g. "db11 (v8)" becomes "db11__v8_", with two underscores from the space and the
     * "(".
     */
    public String ModifyModelName( String nameInput)
    {
        String sf="";
        for(int i = 0; i< nameInput.length(); i++)
        {
            if(nameInput.charAt(i) ==' '||nameInput.charAt(i) =='-'||nameInput.charAt(i) =='('||nameInput.charAt(i) ==')')
                sf+="_";
            else
                sf +=nameInput.charAt(i);
        }
        return sf;
    }
    /**
     * Copies input one character at a time; the ':' branch appends the same character, so the
     * result equals the input.
     */
    public String modifyInfoText(String input)
    {
        int length=input.length();
        String sf="";
        for(int i=0;i<length;i++)
        {
            if(input.charAt(i)==':')
                sf+=":";
            else
                sf+=input.charAt(i);
        }
        return sf;
    }

    /**
     * Matches the exact, case-sensitive brand name; a name that is not listed falls through to the
     * default case and shows the Porsche drawable.
     */
    public void setImage(String name)
    {
        switch (name) {
            case "Alfa Romeo":
                Glide.with(this).load(getResources().getDrawable(R.drawable.alfa_romeo)).into(imgModel);
                break;
            case "Aston Martin":
                Glide.with(this).load(getResources().getDrawable(R.drawable.aston_martin)).into(imgModel);
                break;
            case "Audi":
                Glide.with(this).load(getResources().getDrawable(R.drawable.audi)).into(imgModel);
                break;
            case "Bentley":
                Glide.with(this).load(getResources().getDrawable(R.drawable.bentley)).into(imgModel);
                break;
            case "BMW":
                Glide.with(this).load(getResources().getDrawable(R.drawable.bmw)).into(imgModel);
                break;
            case "Bugatti":
                Glide.with(this).load(getResources().getDrawable(R.drawable.bugatti)).into(imgModel);
                break;
            case "Cadillac":
                Glide.with(this).load(getResources().getDrawable(R.drawable.cadillac)).into(imgModel);
                break;
            case "Chevrolet":
                Glide.with(this).load(getResources().getDrawable(R.drawable.chevrolet)).into(imgModel);
                break;
            case "Dodge":
                Glide.with(this).load(getResources().getDrawable(R.drawable.dodge)).into(imgModel);
                break;
            case "Ferrari":
                Glide.with(this).load(getResources().getDrawable(R.drawable.ferrari)).into(imgModel);
                break;
            case "Ford":
                Glide.with(this).load(getResources().getDrawable(R.drawable.ford)).into(imgModel);
                break;
            case "Honda":
                Glide.with(this).load(getResources().getDrawable(R.drawable.honda)).into(imgModel);
                break;
            case "Hyundai":
                Glide.with(this).load(getResources().getDrawable(R.drawable.hyundai)).into(imgModel);
                break;
            case "Infiniti":
                Glide.with(this).load(getResources().getDrawable(R.drawable.infiniti)).into(imgModel);
                break;
            case "Jaguar":
                Glide.with(this).load(getResources().getDrawable(R.drawable.jaguar)).into(imgModel);
                break;
            case "Jeep":
                Glide.with(this).load(getResources().getDrawable(R.drawable.jeep)).into(imgModel);
                break;
            case "Kia":
                Glide.with(this).load(getResources().getDrawable(R.drawable.kia)).into(imgModel);
                break;
            case "Koenigsegg":
                Glide.with(this).load(getResources().getDrawable(R.drawable.koenigsegg)).into(imgModel);
                break;
            case "Lamborghini":
                Glide.with(this).load(getResources().getDrawable(R.drawable.lamborghini)).into(imgModel);
                break;
            case "Land Rover":
                Glide.with(this).load(getResources().getDrawable(R.drawable.land_rover)).into(imgModel);
                break;
            case "Lexus":
                Glide.with(this).load(getResources().getDrawable(R.drawable.lexus)).into(imgModel);
                break;
            case "Lotus":
                Glide.with(this).load(getResources().getDrawable(R.drawable.lotus)).into(imgModel);
                break;
            case "Maserati":
                Glide.with(this).load(getResources().getDrawable(R.drawable.maserati)).into(imgModel);
                break;
            case "Mazda":
                Glide.with(this).load(getResources().getDrawable(R.drawable.mazda)).into(imgModel);
                break;
            case "McLaren":
                Glide.with(this).load(getResources().getDrawable(R.drawable.mclaren)).into(imgModel);
                break;
            case "Mercedes-Benz":
                Glide.with(this).load(getResources().getDrawable(R.drawable.mercedes_benz)).into(imgModel);
                break;
            case "Nissan":
                Glide.with(this).load(getResources().getDrawable(R.drawable.nissan)).into(imgModel);
                break;
            case "Pagani":
                Glide.with(this).load(getResources().getDrawable(R.drawable.pagani)).into(imgModel);
                break;
            case "Porsche":
                Glide.with(this).load(getResources().getDrawable(R.drawable.porsche)).into(imgModel);
                break;
            case "Rimac":
                Glide.with(this).load(getResources().getDrawable(R.drawable.rimac)).into(imgModel);
                break;
            case "Rolls-Royce":
                Glide.with(this).load(getResources().getDrawable(R.drawable.rolls_royce)).into(imgModel);
                break;
            case "Seat":
                Glide.with(this).load(getResources().getDrawable(R.drawable.seat)).into(imgModel);
                break;
            case "Skoda":
                Glide.with(this).load(getResources().getDrawable(R.drawable.skoda)).into(imgModel);
                break;
            case "Subaru":
                Glide.with(this).load(getResources().getDrawable(R.drawable.subaru)).into(imgModel);
                break;
            case "Tesla":
                Glide.with(this).load(getResources().getDrawable(R.drawable.tesla)).into(imgModel);
                break;
            case "Toyota":
                Glide.with(this).load(getResources().getDrawable(R.drawable.toyota)).into(imgModel);
                break;
            case "Volkswagen":
                Glide.with(this).load(getResources().getDrawable(R.drawable.volkswagen)).into(imgModel);
                break;
            case "Volvo":
                Glide.with(this).load(getResources().getDrawable(R.drawable.volvo)).into(imgModel);
                break;
            case "Renault":
                Glide.with(this).load(getResources().getDrawable(R.drawable.renault)).into(imgModel);
                break;
            case "Peugeot":
                Glide.with(this).load(getResources().getDrawable(R.drawable.peugeot)).into(imgModel);
                break;
            // Unlisted brands still get a logo rather than an empty image.
            default:
                Glide.with(this).load(getResources().getDrawable(R.drawable.porsche)).into(imgModel);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base call already finishes the activity, and the cleanup below still runs afterwards
        // in the same call.
        super.onBackPressed();
        uploads.clear();
        // Detaching first leaves the RecyclerView holding no reference to the adapter when
        // DestroyAdapter runs.
        recyclerView.setAdapter(null);
        recyclerViewAdapter.DestroyAdapter();
        // Drops Glide's in-memory bitmaps for this screen's logo and model images.
        Glide.get(this).clearMemory();
        System.gc();
        Brand.this.finish();
    }
}
