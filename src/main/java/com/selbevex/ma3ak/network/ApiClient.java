package com.selbevex.ma3ak.network;

import com.selbevex.ma3ak.api.ApiService;
import com.selbevex.ma3ak.api.VimeoService;
import com.selbevex.ma3ak.utilities.CacheInterceptor;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every presenter: builds the Retrofit clients and runs their requests off the main
 * thread, delivering the results on it. The server comes from the setting "ma3ak.server".
 */
public class ApiClient {

    private static final Map<String, Object> clients = new ConcurrentHashMap<>();

    public ApiClient() {
    }

    /** The setting: the server's root URL, always ending in '/'. */
    public static String serverUrl() {
        String url = System.getProperty("ma3ak.server", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** The backend client; null when it cannot be built, which callers report as no connection. */
    protected ApiService liveApi() {
        return create(ApiService.class, serverUrl() + "ws/api/", 30, true);
    }

    /** The backend client with longer timeouts, for uploads and broadcast items. */
    protected ApiService liveApiWithLongTimeout() {
        return create(ApiService.class, serverUrl() + "ws/api/", 300, true);
    }

    /** The exam-builder service (api.php) on its own base URL. */
    protected ApiService adminApi() {
        return create(ApiService.class, serverUrl() + "exams/", 30, false);
    }

    /** The Vimeo client; its paths start with '/', so they resolve from the host root. */
    public static VimeoService createVimeoApi() {
        return create(VimeoService.class, serverUrl(), 300, false);
    }

    protected <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    protected <T> void subscribe2(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The failure and completion paths the presenters share; a presenter gives only onNext.
     * Timeouts and unknown hosts map to onNetworkError; other failures pass getMessage(),
     * possibly null, to showError.
     */
    protected abstract static class ViewObserver<T> implements Observer<T> {
        private final BaseView view;

        protected ViewObserver(BaseView view) {
            this.view = view;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof SocketTimeoutException) {
                view.onNetworkError();
            } else if (e instanceof UnknownHostException) {
                view.onNetworkError();
            } else {
                view.showError(e.getMessage());
            }
        }

        @Override
        public void onComplete() {
            view.hideProgress();
        }
    }

    // One client per service, base URL and timeout, built on first use.
    @SuppressWarnings("unchecked")
    private static <S> S create(Class<S> service, String baseUrl, int timeoutSeconds, boolean cache) {
        String key = service.getName() + " " + baseUrl + " " + timeoutSeconds;
        Object api = clients.get(key);
        if (api == null) {
            try {
                OkHttpClient.Builder http = new OkHttpClient.Builder()
                        .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
                if (cache)
                    http.addInterceptor(new CacheInterceptor(new HashMap<String, String>()));
                api = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(http.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(service);
            } catch (RuntimeException e) {
                return null;
            }
            clients.put(key, api);
        }
        return (S) api;
    }
}
