/*
 * Wraps one page of movies from Gson together with the token for the next page.
 */
package com.britedor.rest.response.movies;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MovieResponseListing {

    /**
     * As a primitive int this reads as 0 when "next_token" is missing. A caller cannot tell a
     * missing token from a literal 0.
     */
    @SerializedName("next_token")
    private int nextToken;

    /**
     * Unlike the snake_case keys elsewhere, this key is camelCase and must match the payload
     * exactly.
     */
    @SerializedName("movieResponse")
    private List<MovieResponse> movieResponseList = new ArrayList<>();

    public List<MovieResponse> getMovieResponseList() {
        return movieResponseList;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setMovieResponseList(List<MovieResponse> movieResponseList) {
        this.movieResponseList = movieResponseList;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }
}
