/*
 * Decoded body of getStudioGalleryImages: the studio's gallery images, or null when the reply has
 * no gallery_images.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

public class StudioGalleryImageResponse {

    private StudioGalleryImage[] gallery_images;

    public StudioGalleryImage[] getGalleryImages() {
        return gallery_images;
    }

    public void setGalleryImages(StudioGalleryImage[] galleryImages) {
        this.gallery_images = galleryImages;
    }
}
