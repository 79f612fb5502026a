/*
 * Compresses a chosen picture with Luban, uploads the result as a multipart form to the configured
 * API host through a freshly built Retrofit client, and reports the start, progress and final
 * image address to the chat view. sendPicture is the entry point: it resolves the app version,
 * compresses, records the compressed file under its name in two maps and then calls uploadImage.
 * resendImage reuses those map entries to upload the same compressed file again. Every view call
 * is skipped when mChatView is null.
 */
package com.cytato.chat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytato.chat.api.APIService;
import com.cytato.chat.entity.ChatConfigData;
import com.cytato.chat.entity.FileRequestBody;
import com.cytato.chat.entity.PicUpload;
import com.cytato.chat.listener.RetrofitCallback;
import com.cytato.chat.utils.CacheUtil;
import com.cytato.chat.utils.FileUtil;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.encryption.Base64Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChatPresenter implements ChatContract.IChatPresenter {
    public ChatContract.IChatView mChatView;
    public ChatConfigData mChatConfigData;
    /**
     * Keyed by the compressed file's name, so resendImage can upload the same file again without
     * compressing it a second time.
     */
    public HashMap<String, File> mCaChePathMap = new HashMap<>();
    public String mAppVersionName;
    /**
     * Maps each compressed file name to the name of the picture the user chose; names never
     * compressed here yield null from getOriginFileName.
     */
    public Map<String, String> mOriginFileNameMap = new HashMap<>();

    public ChatPresenter(ChatContract.IChatView view, ChatConfigData chatConfig) {
        mChatView = view;
        mChatConfigData = chatConfig;
    }

    public String getOriginFileName(String fileName) {
        return mOriginFileNameMap.get(fileName);
    }

    private OkHttpClient getHttpClient(final ChatConfigData chatConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The token is read from the config on every request, so a token changed in the config
        // later is used by the next upload; the user must be non-null by then.
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                okhttp3.Response originalResponse = chain.proceed(chain.request()
                        .newBuilder()
                        .addHeader("Authorization", "Bearer " + chatConfig.getUser().getToken())
                        .build());
                return originalResponse;
            }
        });

        // Headers and bodies carry the bearer token, so only the request line is logged
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addNetworkInterceptor(httpLoggingInterceptor);
        // Each timeout is 15 seconds, and retryOnConnectionFailure lets OkHttp retry on a failed
        // connection.
        builder.retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        return builder.build();
    }

    /**
     * The Gson converter turns the JSON reply into PicUpload; Retrofit requires the base URL to
     * end in "/", which "/file/upload/" satisfies.
     */
    private Retrofit getRetrofit(String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    @Override
    public void resendImage(String fileName) {
        File file = mCaChePathMap.get(fileName);
        if (file != null) {
            uploadImage(file);
        }
    }

    @Override
    public void sendPicture(final Context context, String imagePath) {
        if (context == null) {
            return;
        }
        // The version is looked up only until a value is stored, and "1.0" is used when the device
        // lookup gives nothing; this happens even when the image path then proves empty.
        if (TextUtils.isEmpty(this.mAppVersionName)) {
            this.mAppVersionName = DevicesUtils.getVersion(context);
        }
        if (TextUtils.isEmpty(this.mAppVersionName)) {
            this.mAppVersionName = "1.0";
        }
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        final File cacheFile = new File(imagePath);
        // A missing source file ends the call silently, with no toast and no view callback.
        if (!cacheFile.exists()) {
            return;
        }

        Luban.with(context)
                .load(cacheFile)
                .ignoreBy(100)
                .setTargetDir(CacheUtil.getLuBanCacheDir(context))

                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 开始压缩
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Both maps are filled before the upload starts, so a failed upload can
                        // still be resent by name.
                        mOriginFileNameMap.put(file.getName(), cacheFile.getName());
                        mCaChePathMap.put(file.getName(), file);
                        uploadImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a compression error the source picture is deleted and the user is
                        // asked to take it again; the view gets no finishSendImage.
                        if (cacheFile.exists()) {
                            FileUtil.delFile(cacheFile);
                            ToastUtils.show(context, "请重新拍照上传");
                        }
                    }
                })
                .launch();

    }

    private void uploadImage(final File imageFile) {
        // Size is read once from the compressed file and captured by every callback below.
        final int imageWidth = FileUtil.getImageWidth(imageFile.getAbsolutePath());
        final int imageHeight = FileUtil.getImageHeight(imageFile.getAbsolutePath());
        // 上传图片
        final String baseUrl = this.mChatConfigData.getApiHost() + "/file/upload/";

        APIService uploadToken = getRetrofit(baseUrl, getHttpClient(this.mChatConfigData)).create(APIService.class);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("provider", "im")
                .addFormDataPart("version", this.mAppVersionName)
                .addFormDataPart("institution_id", String.valueOf(this.mChatConfigData.getClassInfo().getInstitutionId()))
                .addFormDataPart("user_id", this.mChatConfigData.getUser().getUserId())
                .addFormDataPart("lesson_id", this.mChatConfigData.getClassInfo().getClassId())
                .addFormDataPart("lesson_type", String.valueOf(this.mChatConfigData.getClassInfo().getClassType()))
                .addFormDataPart("third_token", this.mChatConfigData.getUser().getToken())
                .addFormDataPart("image", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
        MultipartBody requestBody = builder.build();

        // The same object is both the progress listener given to FileRequestBody and the
        // completion callback given to enqueue.
        RetrofitCallback<PicUpload> callback = new RetrofitCallback<PicUpload>() {
            @Override
            public void onFailure(Call<PicUpload> call, Throwable t) {
                if (mChatView != null) {
                    // Failure reports an empty URL, just as a reply without an oss value does, so
                    // the view must treat "" as a failed send.
                    mChatView.finishSendImage(imageFile.getName(), "", imageWidth, imageHeight);
                }
            }

            @Override
            public void onSuccess(Call<PicUpload> call, Response<PicUpload> response) {
                if (mChatView != null) {
                    String oss = "";
                    if (response.body() != null
                            && response.body().getData() != null
                            && response.body().getData().getOss() != null) {
                        oss = response.body().getData().getOss();
                    }

                    if (TextUtils.isEmpty(oss)) {
                        mChatView.finishSendImage(imageFile.getName(), "", imageWidth, imageHeight);
                    } else {
                        mChatView.finishSendImage(imageFile.getName(), oss, imageWidth, imageHeight);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current) {
                // Rounds half up to a whole percent: 8192 of 307200 bytes gives 2.67 + 0.5 = 3.17,
                // cast to 3. It is called from the thread OkHttp writes the body on, not through
                // Retrofit's callback executor.
                int progress = (int) (current * 1F / total * 100 + 0.5F);
                if (mChatView != null) {
                    mChatView.updateSendImageProgress(imageFile.getName(), progress);
                }
            }
        };

        // enqueue returns at once; the upload runs in the background while startSendImage below
        // hands the view a Base64 copy of the compressed image.
        uploadToken.picUpload(baseUrl, new FileRequestBody<PicUpload>(requestBody, callback)).enqueue(callback);
        if (mChatView != null) {
            mChatView.startSendImage(imageFile.getName(), imageWidth, imageHeight, Base64Util.imageToBase64(imageFile.getAbsolutePath()));
        }
    }

    /**
     * An IChatView whose every method is empty, so it can stand in as a view that ignores all
     * events.
     */
    public static class SendPicListner implements ChatContract.IChatView {

        @Override
        public void loginStateChanged(int loginState) {

        }

        @Override
        public void noticeNotify(String message) {

        }

        @Override
        public void unspeakState(boolean unspeak) {

        }

        @Override
        public void finishSendImage(String picName, String imageUrl, int width, int height) {

        }

        @Override
        public void updateSendImageProgress(String picName, int progress) {

        }

        @Override
        public void startSendImage(String picName, int width, int height, String picUrl) {

        }
    }
}
