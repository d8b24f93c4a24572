/*
 * Holds one list item: a name, a string read as imageUrl, and a drawable resource id; the
 * three-argument constructor replaces an empty or whitespace-only name with "No Name".
 */
package com.melnovio.carapp;

public class Upload {

    private String mName;
    private String mImageUrl;

    public int getDrawable() {
        return mDrawable;
    }

    private int mDrawable;

    public Upload(){
    }

    public Upload(String name, String imageUrl, int draw){

        if (name.trim().equals("")) {
            name = "No Name";
        }

        mName = name;
        mImageUrl = imageUrl;
        mDrawable = draw;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name){
        mName = name;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl){
        mImageUrl = imageUrl;
    }

}
