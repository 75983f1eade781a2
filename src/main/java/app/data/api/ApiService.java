/*
 * Declares Retrofit endpoints that each take the full target URL per call and return the raw
 * response body as an RxJava Observable, leaving parsing to the caller. The methods differ only in
 * how the request is encoded: form fields, a JSON body, an arbitrary object, multipart parts or a
 * part map, or a streamed download.
 */
package app.data.api;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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
    
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> params);
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody body);
    @POST
    Observable<ResponseBody> uploadObject(@Url String url, @Body Object object);
    @POST
    Observable<ResponseBody> uploadBody(@Url String url, @Body RequestBody body);
    @Multipart
    @POST
    Observable<ResponseBody> uploadParts(@Url String url, @Part List<MultipartBody.Part> parts);
    @Multipart
    @POST
    Observable<ResponseBody> uploadPartMap(@Url String url, @PartMap Map<String, RequestBody> files);
    /**
     * Streaming keeps the body from being read into memory at once, so the caller reads it from
     * the ResponseBody and must close it.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
