/*
 * Holds one video entry with an id, a name and a URL, plus comment, date, time, likes, views,
 * image, like count and share count strings. Every field is a plain String behind a getter and
 * setter pair, and no value is derived from another.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class YoutubeHelper
{

    /**
     * Each field starts as null and stays null until its setter is called, so callers should check
     * before using one.
     */
    String youtube_id,youtube_name,youtube_url;
    String youtube_comment;
    String youtube_date;
    String youtube_time;
    /**
     * Likes and views are text, not numbers. Sorting or summing them requires parsing first, since
     * "9" compares after "10" as a String.
     */
    String youtube_likes;
    String youtube_views;
    String youtube_images;
/**
 * These are separate from youtube_likes. Setting youtube_LikeCount does not update youtube_likes
 * or the reverse, so the two can disagree.
 */
String youtube_LikeCount,youtube_ShareCount;

    public String getYoutube_comment() {
        return youtube_comment;
    }

    public void setYoutube_comment(String youtube_comment) {
        this.youtube_comment = youtube_comment;
    }

    public String getYoutube_images() {
        return youtube_images;
    }

    public void setYoutube_images(String youtube_images) {
        this.youtube_images = youtube_images;
    }

    public String getYoutube_likes() {
        return youtube_likes;
    }

    public void setYoutube_likes(String youtube_likes) {
        this.youtube_likes = youtube_likes;
    }

    public String getYoutube_views() {
        return youtube_views;
    }

    public void setYoutube_views(String youtube_views) {
        this.youtube_views = youtube_views;
    }

    public String getYoutube_time() {
        return youtube_time;
    }

    public void setYoutube_time(String youtube_time) {
        this.youtube_time = youtube_time;
    }

    public String getYoutube_date() {
        return youtube_date;
    }

    public void setYoutube_date(String youtube_date) {
        this.youtube_date = youtube_date;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    public String getYoutube_name() {
        return youtube_name;
    }

    public void setYoutube_name(String youtube_name) {
        this.youtube_name = youtube_name;
    }

    public String getYoutube_url() {
        return youtube_url;
    }

    public void setYoutube_url(String youtube_url) {
        this.youtube_url = youtube_url;
    }

    /**
     * Returns the like count as last set, with no link to getYoutube_likes.
     */
    public String getYoutube_LikeCount() {
        return youtube_LikeCount;
    }

    public void setYoutube_LikeCount(String youtube_LikeCount) {
        this.youtube_LikeCount = youtube_LikeCount;
    }

    public String getYoutube_ShareCount() {
        return youtube_ShareCount;
    }

    public void setYoutube_ShareCount(String youtube_ShareCount) {
        this.youtube_ShareCount = youtube_ShareCount;
    }
}
