/*
 * Retrofit request for one page of videos: a GET with the column and the count as query
 * parameters.
 */
package com.valsalor.mobile.network;

import com.valsalor.mobile.entity.GroomClass;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GroomService {
	@GET("api/groom.php")
	Call<GroomClass> getGroomClass(@Query("col") String col, @Query("num") int num);
}
