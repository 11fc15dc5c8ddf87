/*
 * Retrofit calls for Vimeo: createVideo posts an UploadDTO3 body, and updateVideo sends a
 * body-less PATCH; leading slashes resolve from the host root.
 */
package com.selbevex.ma3ak.api;

import com.selbevex.ma3ak.mvp.model.dto.vimeo.UploadDTO3;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.VideoVimeoDTO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VimeoService {

    @POST("/me/videos")
    Observable<VideoVimeoDTO> createVideo(@Body UploadDTO3 request);
    @PATCH("/videos/{video_id}")
    Observable<VideoVimeoDTO> updateVideo(@Path("video_id") String videoId);
}
