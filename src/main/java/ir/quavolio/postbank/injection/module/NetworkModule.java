/*
 * Builds the HTTP stack. provideOkHttpClient makes a client that adds identification headers to
 * every request and pins certificates for two hosts. provideGsonConverterFactory makes a plain
 * Gson converter, and provideRetrofit joins both to a base URL. The two static helpers read the
 * app's signing certificate for the cert1 and cert2 headers through
 * PostbankApplication.getInstance, so requests rely on the application's onCreate having run.
 */
package ir.quavolio.postbank.injection.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.google.gson.GsonBuilder;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.session.DeviceInfo;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    /**
     * Returns the Base64 form of the "SHA" digest of the first signature only, since the loop
     * returns on its first pass. Any exception, or an empty signature array, ends in the empty
     * string. trim strips the trailing newline that Base64 flag 0 adds.
     */
    public static String getSignatureHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            for (int i = 0; i < info.signatures.length; ++i) {
                Signature signature = info.signatures[i];

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                byte[] hashKey = md.digest();
                String currentSignature = Base64.encodeToString(hashKey, 0);
                return currentSignature.trim();
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static String getSignatureString(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        // An unknown package name gives an empty string. Otherwise the result is the character
        // form of the first signature that toCharsString produces.
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        Signature[] signatures = packageInfo.signatures;

        return signatures[0].toCharsString();
    }

    public OkHttpClient provideOkHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The interceptor runs for every call. Connects and reads each wait up to 120 seconds, and
        // a failed connection is retried.
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    // Adds the client identification headers to every request
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request origin = chain.request();
                        Request.Builder requestBuilder = origin.newBuilder()
                                .header("client-platform-type", "android")
                                .header("app-secret", "APP_SECRET_PLACEHOLDER")
                                .header("app-version", DeviceInfo.getVersionCode());
                        // User-Agent is the brand and model joined by a hyphen; for example, brand
                        // "X" with model "Y" gives "X-Y".
                        try {
                            requestBuilder.header("User-Agent",
                                    Build.BRAND + "-" + Build.MODEL);
                        } catch (Exception ignored) {
                        }
                        // Both signature helpers run again for every request; their results are
                        // not cached.
                        requestBuilder.header("cert1", getSignatureHash(PostbankApplication.getInstance()));
                        requestBuilder.header("cert2", getSignatureString(PostbankApplication.getInstance()));
                        requestBuilder.method(origin.method(), origin.body());
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .certificatePinner(new CertificatePinner.Builder()
                        .add("maker.example", "sha256/YkoAqYRGHXnh4Am04oW2I0X0yzdRUG5TU2/9iXGv5Y4=")
                        .add("maker.example", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
                        .add("gateway.example", "sha256/ScxX6HkFuiVjowTD8Q+nxm3KKSAt+vGRFlflfO7JKOA=")
                        .add("gateway.example", "sha256/S4AbJNGvyS57nzJwv8sPMUML8VHSqH1vbiBftdPcErI=")
                        .add("gateway.example", "sha256/qiYwp7YXsE0KKUureoyqpQFubb5gSDeoOoVxn6tmfrU=")
                        .build())
                .connectTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public Retrofit provideRetrofit(OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory) {
        // The "gateway.url" system property, when set, replaces the default base URL. Retrofit
        // requires the base URL to end in a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("gateway.url", "https://gateway.example:4431/rest/"))
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .build();
    }

    public GsonConverterFactory provideGsonConverterFactory() {
        // Uses Gson with default settings: no custom type adapters or naming policy.
        return GsonConverterFactory.create(new GsonBuilder().create());
    }

}
