/*
 * Holds one artist's id, name, image, description, type string and a liked flag as a mutable bean.
 * Values are read and written only through plain getters and setters, with no checks.
 */
package com.branovel.melodify.model;

public class ArtistsModel {
    String artistsId;
    String artistsName;
    String artistsImage;
    String artistsDescription;
    String type;
    /**
     * Starts false on every construction path, since neither constructor sets it; only
     * setUserLiked changes it.
     */
    boolean userLiked=false;

    /**
     * Leaves every string null and userLiked false until setters fill them.
     */
    public ArtistsModel() {

    }

    /**
     * Leaves artistsDescription null and userLiked false, so the description must be set
     * afterwards through setArtistsDescription.
     */
    public ArtistsModel(String artistsId, String artistsName, String artistsImage, String type) {
        this.artistsId = artistsId;
        this.artistsName = artistsName;
        this.artistsImage = artistsImage;
        this.type=type;
    }

    public String getArtistsId() {
        return artistsId;
    }

    public String getArtistsName() {
        return artistsName;
    }

    public String getArtistsImage() {
        return artistsImage;
    }

    public String getType() {
        return type;
    }

    public void setArtistsId(String artistsId) {
        this.artistsId = artistsId;
    }

    public void setArtistsName(String artistsName) {
        this.artistsName = artistsName;
    }

    public void setArtistsImage(String artistsImage) {
        this.artistsImage = artistsImage;
    }

    public String getArtistsDescription() {
        return artistsDescription;
    }

    public void setArtistsDescription(String artistsDescription) {
        this.artistsDescription = artistsDescription;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }
}
