/*
 * Retrofit endpoint definitions for the servicing backend, all POST requests on relative paths
 * resolved against the service that ServiceGenerator builds. Simple calls send form-encoded
 * fields; calls that upload files use multipart bodies, where text values travel as RequestBody
 * parts and images as a list of MultipartBody.Part. Most methods return a Call that Remote.request
 * can enqueue; search instead returns an RxJava Observable.
 */
package com.zenraria.servicing.network;

import com.zenraria.servicing.models.RemoteResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface Api {

    @POST("login")
    @FormUrlEncoded
    Call<RemoteResponse> login(@Field("username") String username,
                               @Field("password") String password);


    @POST("job_details")
    @FormUrlEncoded
    Call<RemoteResponse> jobDetails(@Field("job_id") String jobId,
                                    @Field("type") String type);

    /**
     * Sends only type; downloadJobs posts to the same path with offset and limit fields instead.
     */
    @POST("get_job_list")
    @FormUrlEncoded
    Call<RemoteResponse> getJobList(@Field("type") String type);

    @POST("get_job_list")
    @FormUrlEncoded
    Call<RemoteResponse> downloadJobs(@Field("offset") String offset,
                                    @Field("limit") String limit);


    @POST("change_findings_status")
    @FormUrlEncoded
    Call<RemoteResponse> changeFindingStatus(@Field("findings_id") String findingsId,
                                             @Field("status_id") String statusId);

    /**
     * Overload that adds a date field to the same request as the two-argument form.
     */
    @POST("change_findings_status")
    @FormUrlEncoded
    Call<RemoteResponse> changeFindingStatus(@Field("findings_id") String findingsId,
                                             @Field("status_id") String statusId,
                                             @Field("date") String date);


    @POST("delete_findings")
    @FormUrlEncoded
    Call<RemoteResponse> deleteFinding(@Field("find_id") String findingsId);

    @POST("delete_findings_image")
    @FormUrlEncoded
    Call<RemoteResponse> deleteFindingImage(@Field("img_id") String imageId);

    /**
     * Returns an Observable rather than a Call, so it cannot be passed to Remote.request and must
     * be subscribed to.
     */
    @POST("search")
    @FormUrlEncoded
    Observable<RemoteResponse> search(@Field("text") String text);

    @POST("sort")
    @FormUrlEncoded
    Call<RemoteResponse> filterJobList(@Field("status_id") String statusId);

    /**
     * The form data goes in the part named data, and each image part carries its own name, set
     * when it is built with Remote.createMultiPart.
     */
    @POST("add_job")
    @Multipart
    Call<RemoteResponse> addJob(@Part("data") RequestBody data, @Part List<MultipartBody.Part> images);

    @POST("edit_findings")
    @Multipart
    Call<RemoteResponse> editFinding(@Part("find_id") RequestBody findingId,
                                     @Part("title") RequestBody title,
                                     @Part("description") RequestBody description,
                                     @Part("recommendation") RequestBody recommendation,
                                     @Part List<MultipartBody.Part> images);


    /**
     * Every text value must be wrapped as a RequestBody, for example with
     * Remote.createRequestBody.
     */
    @POST("change_job_status")
    @Multipart
    Call<RemoteResponse> changeJobStatus(@Part("job_id") RequestBody jobId,
                                         @Part("status_id") RequestBody statusId,
                                         @Part("notes") RequestBody notes,
                                         @Part("customer_name") RequestBody customerName,
                                                  @Part("customer_note") RequestBody customerNote,
                                                  @Part List<MultipartBody.Part> images);

    /**
     * Same multipart shape as addJob plus a job_id part.
     */
    @Multipart
    @POST("rejob")
    Call<RemoteResponse> rejob(@Part("data") RequestBody data,
                                                  @Part("job_id") RequestBody jobId,
                                                  @Part List<MultipartBody.Part> images);
}
