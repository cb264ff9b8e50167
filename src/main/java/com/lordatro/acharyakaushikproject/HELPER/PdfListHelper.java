/*
 * Holds one PDF list entry with an id, a name, a URL and an image string. Each is stored and
 * returned unchanged through its getter and setter pair.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class PdfListHelper
{
    /**
     * The URL and image are kept as raw Strings. Nothing checks that they are well formed, and
     * each is null until set.
     */
    String pdflist_id,pdflist_name,pdflist_url,pdflist_image;

    public String getPdflist_image() {
        return pdflist_image;
    }

    public void setPdflist_image(String pdflist_image) {
        this.pdflist_image = pdflist_image;
    }

    public String getPdflist_id() {
        return pdflist_id;
    }

    public void setPdflist_id(String pdflist_id) {
        this.pdflist_id = pdflist_id;
    }

    public String getPdflist_name() {
        return pdflist_name;
    }

    public void setPdflist_name(String pdflist_name) {
        this.pdflist_name = pdflist_name;
    }

    public String getPdflist_url() {
        return pdflist_url;
    }

    public void setPdflist_url(String pdflist_url) {
        this.pdflist_url = pdflist_url;
    }
}
