/*
 * Fetches an image over HTTP on an AsyncTask worker thread, decodes it into a Bitmap and stores it
 * in ScriptPreloader's bitmap cache. Callers pass two strings to execute: the image URL first and
 * the cache key second.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {

    /**
     * params[0] is the URL and params[1] the cache key. With fewer than two values, the log call
     * throws an index exception, which is not an IOException, so it is not caught here.
     */
    private static Bitmap loadBitmap(String... params) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            //打印加载图片的路径
            Log.d("GameScriptController", params[0] + " : " + params[1]);

            URL url = new URL(params[0]);
            connection  = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setRequestProperty("Referer","https://api.gamebox.example");
            connection.connect();
            // Only a 200 response is decoded. Any other status leaves bitmap null, and the cache
            // put below still runs with that null.
            if(connection.getResponseCode()==200){
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                Log.d("GameScript","图片请求成功!!!");
                inputStream.close();
            }else{
                Log.d("GameScript","请求图片加载错误!!!");
            }
            ScriptPreloader.getInstance().bitmapCache.put(params[1], bitmap);
            return bitmap;
        } catch (IOException e) {
            System.out.println(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final Bitmap doInBackground(String[] images) {
        return loadBitmap(images);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
