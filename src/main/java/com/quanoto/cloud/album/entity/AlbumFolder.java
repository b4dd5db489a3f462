package com.quanoto.cloud.album.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of local images (one MediaStore bucket, or all photos), newest first.
 */
public class AlbumFolder {

    private final String name;
    private final List<AlbumImage> photos = new ArrayList<>();

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The folder's own list; the same AlbumImage objects are shared with the all-photos folder, so a
     * checked flag set in one folder shows in the other.
     */
    public List<AlbumImage> getPhotos() {
        return photos;
    }

    public void addPhoto(AlbumImage image) {
        photos.add(image);
    }
}
