/*
 * Holds descriptive values as plain fields: top-level strings such as version, duration,
 * resolution, cost, name and type, plus an ArrayList of Material entries. Each Material carries
 * its own text fields along with local state, a chosen image path or Uri and an isAdded flag, and
 * starts with id -1 and isAdded false. Accessors store and return references as given, so the list
 * returned by getMaterials is the same object that was passed to setMaterials.
 */
package com.iflytek.mea.vbgvideo.bean;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class MetaData {

    private String version;
    private String ae;
    private String duration;
    private String resolution;
    private String cost;
    private String name;
    private String type;
    /**
     * Null until setMaterials is called, so callers iterating it must check for null first; an
     * empty list is kept as empty.
     */
    private ArrayList<Material> materials;

    public String getVersion() {
        return version;
    }

    public String getAe() {
        return ae;
    }

    public String getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public String getCost() {
        return cost;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object's list.
     */
    public ArrayList<Material> getMaterials() {
        return materials;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAe(String ae) {
        this.ae = ae;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMaterials(ArrayList<Material> materials) {
        this.materials = materials;
    }


    /**
     * One entry of the materials list; width, height, length, min and max are kept as String, so
     * numeric use needs parsing, and Integer.parseInt on null or non-digit text throws
     * NumberFormatException.
     */
    public static class Material {
        /**
         * Starts at -1 so an entry whose id was never set can be told apart from one set to 0 or
         * more; setId accepts any long, including -1 again.
         */
        private long id = -1;
        private String width;
        private String edit_ref;
        private String max;
        private String source;
        private String height;
        private String type;
        private String axis;
        private String text;
        private String length;
        private String min;
        private String editImageName;
        /**
         * localImgPath and localUri are separate fields with no link between them; setting one
         * leaves the other unchanged, so both may be null or both set at once.
         */
        private String localImgPath;
        private String slectImg;
        private Uri localUri;

        public boolean isAdded() {
            return isAdded;
        }

        /**
         * Writes a log line at error level under tag abcd on every call, then stores the flag;
         * each call overwrites it, so true, true, then false leaves false.
         */
        public void setAdded(boolean added) {
            Log.e("abcd", "setAdded: "+added);
            isAdded = added;
        }

        /**
         * Declared after its accessors and starts false for each new Material.
         */
        private boolean isAdded = false;

        public String getAxis() {
            return axis;
        }

        public String getEditImageName() {
            return editImageName;
        }

        public String getEdit_ref() {
            return edit_ref;
        }

        public String getHeight() {
            return height;
        }

        public long getId() {
            return id;
        }

        public String getLength() {
            return length;
        }

        public String getLocalImgPath() {
            return localImgPath;
        }

        public Uri getLocalUri() {
            return localUri;
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getSlectImg() {
            return slectImg;
        }

        public String getSource() {
            return source;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getWidth() {
            return width;
        }

        public void setAxis(String axis) {
            this.axis = axis;
        }

        public void setEditImageName(String editImageName) {
            this.editImageName = editImageName;
        }

        public void setEdit_ref(String edit_ref) {
            this.edit_ref = edit_ref;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLength(String length) {
            this.length = length;
        }

        /**
         * The parameter is named localImgPat but its value goes into localImgPath.
         */
        public void setLocalImgPath(String localImgPat) {
            this.localImgPath = localImgPat;
        }

        public void setLocalUri(Uri localUri) {
            this.localUri = localUri;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setSlectImg(String slectImg) {
            this.slectImg = slectImg;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
