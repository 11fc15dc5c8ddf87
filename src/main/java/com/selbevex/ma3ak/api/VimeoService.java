package com.selbevex.ma3ak.api;

import com.selbevex.ma3ak.mvp.model.dto.vimeo.UploadDTO3;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.VideoVimeoDTO;

import g.b.l_2;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VimeoService {

    /**
     * Leading slash: Retrofit resolves these from the host root, ignoring any path in the base
     * URL.
     */
    @POST("/me/videos")
    l_2<VideoVimeoDTO> createVideo(@Body UploadDTO3 request);
    @PATCH("/videos/{video_id}")
    l_2<VideoVimeoDTO> updateVideo(@Path("video_id") String videoId);
}
