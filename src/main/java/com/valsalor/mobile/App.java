/*
 * Sets up services the whole app shares. At process start it initialises the shared image loader
 * with default settings. It also hands out one Retrofit client, built on first request, whose JSON
 * bodies are converted with Gson.
 */
package com.valsalor.mobile;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 应用入口: 图片加载器和接口的Retrofit
 */
public class App extends Application {
	private static Retrofit retrofit;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Retrofit getRetrofit() {
		// Built on the first call; every later call returns that same instance.
		if (retrofit == null) {
			retrofit = new Retrofit.Builder().baseUrl("http://appmcp.sample-site.example/")
					.addConverterFactory(GsonConverterFactory.create()).build();
		}
		return retrofit;
	}
}
