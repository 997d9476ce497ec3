package net.elvafen.chuwei.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import zm.http.volley.ZmVolley;

/**
 * The application: keeps the app context, the shared image loader, the HTML prefix for web
 * bodies and the chosen city, tracks live activities and starts the push service.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate. Preferences (login state, user id, role) are read through it.
     */
    public static Context appContext;

    /**
     * Loads network images (http/https URLs) and local files (absolute paths) into ImageViews.
     */
    public static ImageLoader imageLoader;

    /**
     * Put before server HTML shown in WebViews: a viewport and styles that keep images and
     * tables within the screen width.
     */
    public static String add = "<head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\"/>"
            + "<style>img{max-width:100% !important;height:auto !important;}"
            + "table{max-width:100% !important;}"
            + "body{margin:8px;word-wrap:break-word;}</style>"
            + "</head>";

    /**
     * The city picked in CityListActivity; "" and "全国" mean all cities.
     */
    public static String local_city_id = "";
    public static String local_city_name = "全国";

    /**
     * Created and not yet destroyed activities, oldest first.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        imageLoader = new ImageLoader();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        ZmVolley.init(this);
        JPushInterface.init(this);
    }

    /**
     * Finishes every live activity except keep; null finishes them all.
     */
    public static void clearAllActivities(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }

    /**
     * Glide-backed image loader. Glide loads a path without a scheme as a local file.
     */
    public static class ImageLoader {

        public void loadImage(String url, ImageView imageView) {
            loadImage(url, imageView, 0);
        }

        /**
         * placeholder (0 for none) is shown while loading and when the image cannot be loaded.
         */
        public void loadImage(String url, ImageView imageView, int placeholder) {
            Glide.with(imageView.getContext().getApplicationContext()).load(url)
                    .placeholder(placeholder).error(placeholder).into(imageView);
        }
    }
}
