/*
 * Wraps xUtils requests behind one shared instance. Every request starts from buildParams, which
 * adds the authorization, source and version headers. It then gets query or body parameters and
 * goes to x.http(). String replies pass through JsonCallback, which optionally decrypts and
 * reports to a ResultListener, while downloads report progress and outcome to a DownloadListener2.
 * Both paths turn failures into text with errorMessage. Each request returns its Cancelable so the
 * caller can stop it.
 */
package cn.dorvoria.Treatment3D.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.dorvoria.Treatment3D.R;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求帮助类: GET and POST over xUtils with the app's headers. Results arrive on the main
 * thread. A reply with an error status gives the server's message to onError2; no reply at all
 * gives "网络访问失败，请稍后重试！". With decrypt set, the body is Base64 DES text that is
 * decrypted with the app's key before onSuccess2 sees it.
 */
public class HttpHelper {

    public interface ResultListener {
        void onSuccess2(String result);

        void onError2(String error);
    }

    public interface DownloadListener2 {
        void onProgress(long total, long current, boolean isDone);

        void onError3(String message);

        void onSuccess3(File file);

        void onCancel();
    }

    private static HttpHelper instance;

    /**
     * Created lazily under the class lock. The class keeps no per-request state, so one instance
     * serves every caller.
     */
    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public Callback.Cancelable getJson(String url, Map<String, String> params, ResultListener listener) {
        return getJsonMaybeDecrypt(url, params, false, listener);
    }

    /**
     * The parameters become query-string entries. A null map sends the URL unchanged.
     */
    public Callback.Cancelable getJsonMaybeDecrypt(String url, Map<String, String> params, boolean decrypt,
                                                   ResultListener listener) {
        RequestParams requestParams = buildParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        return x.http().get(requestParams, new JsonCallback(decrypt, listener));
    }

    public Callback.Cancelable postJson(String url, Map<String, String> params, ResultListener listener) {
        return postJsonMaybeDecrypt(url, params, false, listener);
    }

    /**
     * Same as the GET path, except the parameters go into the request body.
     */
    public Callback.Cancelable postJsonMaybeDecrypt(String url, Map<String, String> params, boolean decrypt,
                                                    ResultListener listener) {
        RequestParams requestParams = buildParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        return x.http().post(requestParams, new JsonCallback(decrypt, listener));
    }

    /**
     * The file is written to savePath, and autoRename is turned off so that xUtils keeps that
     * name. listener must not be null, because every outcome calls it directly.
     */
    public Callback.Cancelable downloadFile(String url, Map<String, String> params, String savePath,
                                            final DownloadListener2 listener) {
        RequestParams requestParams = buildParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        requestParams.setSaveFilePath(savePath);
        requestParams.setAutoRename(false);
        return x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress with an unknown total (0 or less) is dropped. isDone comes from the
                // byte counts rather than xUtils' isDownloading flag: total 1000 and current 1000
                // gives true.
                if (total > 0) {
                    listener.onProgress(total, current, current >= total);
                }
            }

            @Override
            public void onSuccess(File file) {
                listener.onSuccess3(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onError3(errorMessage(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.onCancel();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * RGB_565 uses two bytes per pixel instead of four, at the cost of transparency.
     */
    public void loadImage(ImageView imageView, String url) {
        x.image().bind(imageView, url, new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.loading_img)
                .setFailureDrawableId(R.mipmap.nopic_dorvoria)
                .build());
    }

    public void loadCircularImage(ImageView imageView, String url) {
        x.image().bind(imageView, url, new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.mipmap.user_pp)
                .setFailureDrawableId(R.mipmap.user_pp)
                .build());
    }

    /**
     * The header values are read each time a request is built, so a new login applies from the
     * next request on.
     */
    private static RequestParams buildParams(String url) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.addHeader("Authorization", LoginPrefs.getAuthorization());
        requestParams.addHeader("appfrom", "dorvoria_app");
        requestParams.addHeader("version", AppUtils.getAppVersionTag());
        return requestParams;
    }

    /**
     * Only an HttpException carries a server reply, and its body goes to JsonParser for the
     * message. Timeouts, lost connections and every other failure share the fixed message.
     */
    private static String errorMessage(Throwable ex) {
        if (ex instanceof HttpException) {
            return JsonParser.parseErrorMessage(((HttpException) ex).getResult());
        }
        return "网络访问失败，请稍后重试！";
    }

    /**
     * Adapts one string request to ResultListener. A null listener makes the request
     * fire-and-forget.
     */
    private static class JsonCallback implements Callback.CommonCallback<String> {
        private final boolean decrypt;
        private final ResultListener listener;

        JsonCallback(boolean decrypt, ResultListener listener) {
            this.decrypt = decrypt;
            this.listener = listener;
        }

        @Override
        public void onSuccess(String result) {
            if (listener == null) {
                return;
            }
            // A decryption failure reports 数据解析异常 through onError2 and returns. With decrypt set,
            // onSuccess2 therefore only ever sees decrypted text.
            if (decrypt) {
                try {
                    result = DesDecryptor.decrypt(result, LoginPrefs.getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError2("数据解析异常");
                    return;
                }
            }
            listener.onSuccess2(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (listener != null) {
                listener.onError2(errorMessage(ex));
            }
        }

        /**
         * Cancellation is silent: neither listener method is called, so a cancelled caller hears
         * nothing back.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
