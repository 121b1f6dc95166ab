/*
 * Retrofit calls that fetch the comments on a video and the replies under one comment, both parsed
 * into GetCommentsModel lists.
 */
package org.fendanor.media.network.apis;

import java.util.List;

import org.fendanor.media.models.GetCommentsModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface CommentApi {
    @GET("comments")
    Call<List<GetCommentsModel>> getComments(@Header("API-KEY") String key, @Query("id") String videoId);

    @GET("replies")
    Call<List<GetCommentsModel>> getReplies(@Header("API-KEY") String key, @Query("comments_id") String commentId);
}
