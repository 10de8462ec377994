/*
 * Downloads a JSON data file named by a CityVersion and records its version in AppPreferences once
 * the file is saved. download builds a Retrofit client on the course server URL and enqueues the
 * request. On a successful response it writes the body through writeResponseToFile to the city or
 * map path chosen by type. The city file's version is stored directly, while the map file is first
 * read back and parsed. Failures are only logged, so the stored version stays as it was.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.api.RestCoreApi;
import com.evdanix.tool_core.entity.CityVersion;
import com.evdanix.tool_core.entity.MapJsonEntity;
import com.evdanix.tool_core.utils.FileUtils2;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MapFileDownloader {
    /**
     * Type codes for download; each selects both the target path and which preference receives the
     * version.
     */
    public static final int CITY=7937;
    public static final int MAP_JSON=7938;
    public static void download(final CityVersion cityVersion,final int type){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.getKetangServerUrl())
                .build();
        RestCoreApi apiService = retrofit.create(RestCoreApi.class);
        Call<ResponseBody> call = apiService.downloadFile(cityVersion.getUrl());
        Log.e("LG","下载map文件地址:"+ServerUrls.getKetangServerUrl()+cityVersion.getUrl());
        // The call runs asynchronously via enqueue, so download returns before any file is
        // written.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String path="";
                    // A type other than CITY or MAP_JSON leaves path empty and matches neither
                    // switch, so no version is recorded.
                    switch (type){
                        case MAP_JSON:
                            path= FileUtils2.getMapJsonPath();
                            break;
                        case CITY:
                            path= FileUtils2.getCityJsonPath();
                            break;
                    }
                    boolean result = writeResponseToFile(response.body(), path);
                    if(result){
                        switch (type){
                            case CITY:
                                // The city version goes into the preference read by getAppJson,
                                // separate from the map version key.
                                AppPreferences.setAppJson(ApplicationsHelper2.getApplication(), cityVersion.getVersion());
                                break;
                            case MAP_JSON:
                                // Reading the file back checks that it parses as MapJsonEntity. The
                                // version is stored only then; on failure the file is deleted and
                                // the previously recorded version is kept, so it is fetched again.
                                try {
                                    String mapJson = FileUtils2.readFileToString(FileUtils2.getMapJsonPath(), null);
                                    MapJsonEntity mapJsonEntity = ((new Gson()).fromJson(mapJson, MapJsonEntity.class));
                                    Log.e("LG","下载的文件的:"+mapJsonEntity.toString());
                                    AppPreferences.setAppMapJson(ApplicationsHelper2.getApplication(), cityVersion.getVersion());
                                }catch (Exception e){
                                    Log.e("LG","本地解析map文件出现异常");
                                    FileUtils2.deleteFile(FileUtils2.getMapJsonPath());
                                }
                                break;
                        }
                    }

                } else {
                    Log.e("LG","Json download failed："+response.isSuccessful());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("LG","Json download failed error:"+t.getMessage());
            }
        });
    }

    /**
     * Replaces any existing file at path and copies the body into it in 4096-byte chunks. Returns
     * true only after the copy and flush finish. Errors during the copy are logged and give false.
     * The outer catch also turns errors from creating the file, or from the closes in finally,
     * into false, even after return true was reached.
     */
    public static boolean writeResponseToFile(ResponseBody responseBody,String path) {
        try {
            File jsonFile = new File(path);
            if (jsonFile.exists()) {
                jsonFile.delete();
            }
            jsonFile.createNewFile();
            InputStream is = null;
            byte[] buf = new byte[4096];
            int len = 0;
            FileOutputStream fos = null;
            try {
                responseBody.contentLength();
                is = responseBody.byteStream();
                fos = new FileOutputStream(jsonFile);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                return true;
            } catch (Exception e) {
                Log.e("LG","json文件写入本地失败");
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
            return false;
        } catch (Exception e) {
            Log.e("LG","json文件写入本地失败");
            return false;
        }
    }

}
