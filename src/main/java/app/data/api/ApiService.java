package app.data.api;

import c.a.k;

import e.a0;
import e.c0;
import e.w;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    
    /**
     * Fields are form-encoded; Retrofit rejects null keys or values in the map.
     */
    @FormUrlEncoded
    @POST
    k<c0> postForm(@Url String url, @FieldMap Map<String, String> params);
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    @POST
    k<c0> postJson(@Url String url, @Body a0 body);
    @POST
    k<c0> uploadObject(@Url String url, @Body Object object);
    @POST
    k<c0> uploadBody(@Url String url, @Body a0 body);
    @Multipart
    @POST
    k<c0> uploadParts(@Url String url, @Part List<w.b_2> parts);
    @Multipart
    @POST
    k<c0> uploadPartMap(@Url String url, @PartMap Map<String, a0> files);
    /**
     * The body is not buffered in memory, so the caller reads and closes it.
     */
    @Streaming
    @GET
    k<c0> downloadFile(@Url String url);
}
