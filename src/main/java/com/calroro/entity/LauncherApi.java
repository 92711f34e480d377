/*
 * Plain holder for one app entry: display name, package, a rating kept as text, and an image as a
 * resource id, a Drawable or an image string.
 */
package com.calroro.entity;

import android.graphics.drawable.Drawable;

public class LauncherApi {

    public String name;
    public Drawable mdrawable;
    public String pkg;
    public String image;
    public String id;
    /**
     * Resource id, kept apart from mdrawable; it has no getter, so it is read as a field.
     */
    public int drawable;
    public String rating;


    /**
     * Only name, package, resource id and rating are set here; id, image and mdrawable start null
     * until their setters run.
     */
    public LauncherApi(String name, String pkg, int drawable, String rating) {
        this.name = name;
        this.pkg = pkg;
        this.drawable = drawable;
        this.rating = rating;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Drawable getMdrawable() {
        return mdrawable;
    }

    public void setMdrawable(Drawable mdrawable) {
        this.mdrawable = mdrawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getRating() {
        return rating;
    }
}
