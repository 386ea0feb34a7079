package com.teltelin.punjabivideostaus.utility;

import base.core.app.model.Video;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /** The next page of the category's videos that follow the given video. */
    @GET("videos")
    Call<List<Video>> getVideos(@Query("category") String categoryId, @Query("after") String videoId);

    /** Counts the action ("like" or "download") on the video and answers the video. */
    @POST("videos/{id}/{action}")
    Call<Video> updateVideoAction(@Path("id") String videoId, @Path("action") String action);
}
