/*
 * Stand-in for the photo model of the PhotoSelector library (not served): one picked photo, by
 * the path of its file, and whether it is chosen.
 */
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private String originalPath;
    private boolean checked;

    public PhotoModel(String originalPath, boolean checked) {
        this.originalPath = originalPath;
        this.checked = checked;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PhotoModel && String.valueOf(originalPath).equals(((PhotoModel) other).originalPath);
    }

    @Override
    public int hashCode() {
        return String.valueOf(originalPath).hashCode();
    }
}
