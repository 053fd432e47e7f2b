package com.fenralia.app.model.news;

/** The pictures of a photo set article. */
public class GroupPhotoDataReciver {

    /** One picture: the full image, its thumbnail and its caption. */
    public static class PhotoItem {
        private String image, thumb, note;

        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getThumb() { return thumb; }
        public void setThumb(String thumb) { this.thumb = thumb; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
    }
}
