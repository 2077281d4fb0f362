/*
 * Describes one movie for Gson: text details, media links, and lists of languages, ratings,
 * categories and booking links. It is Serializable, and its nested booking-link type is too. The
 * static factory builds blank instances.
 */
package com.britedor.rest.response.movies;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieResponse implements Serializable {

    @SerializedName("artists")
    private String artists;

    @SerializedName("duration")
    private String duration;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Has no initializer, unlike the other lists. It stays null when the key is absent, so callers
     * must null-check it before iterating.
     */
    @SerializedName("languages")
    private List<String> languages;

    @SerializedName("movie_name")
    private String movieName;

    @SerializedName("movie_overview")
    private String movieOverview;

    @SerializedName("video_url")
    private String videoUrl;

    /**
     * The key is "ratings" while the field is singular. Each rating is a plain string, not a
     * number.
     */
    @SerializedName("ratings")
    private List<String> rating = new ArrayList<>();

    @SerializedName("categories")
    private List<String> categories = new ArrayList<>();

    /**
     * Each element is a MovieBookingLinkResponse, which is Serializable. Serializing the movie
     * therefore carries its booking links along.
     */
    @SerializedName("movie_link_response")
    private List<MovieBookingLinkResponse> bookingLinkResponses = new ArrayList<>();

    /**
     * Builds a list of three fresh movies. The loop runs for i = 0, 1 and 2, giving size 3. Each
     * movie has null strings, a null languages list and empty ratings, categories and booking
     * lists.
     */
    public static List<MovieResponse> createItems() {
        List<MovieResponse> list = new ArrayList<>();
        for (int i = 0; i < 3; i ++) {
            list.add(new MovieResponse());
        }
        return list;
    }

    public String getArtists() {
        return artists;
    }

    public List<MovieBookingLinkResponse> getBookingLinkResponses() {
        return bookingLinkResponses;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMovieOverview() {
        return movieOverview;
    }

    public List<String> getRating() {
        return rating;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    /**
     * Replaces the list outright. Serialization then depends on the list type passed in, since the
     * field's own default is an ArrayList.
     */
    public void setBookingLinkResponses(List<MovieBookingLinkResponse> bookingLinkResponses) {
        this.bookingLinkResponses = bookingLinkResponses;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setMovieOverview(String movieOverview) {
        this.movieOverview = movieOverview;
    }

    public void setRating(List<String> rating) {
        this.rating = rating;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
