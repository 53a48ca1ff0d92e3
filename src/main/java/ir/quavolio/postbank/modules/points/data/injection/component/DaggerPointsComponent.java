/*
 * Builds the objects that supply PointsService: an OkHttp client and a Gson converter feed a
 * Retrofit instance, and PointsModule turns that instance into the service. The builder fills in
 * default modules, and the constructor wires every provider before pointsService can be called.
 */
package ir.quavolio.postbank.modules.points.data.injection.component;

import dagger.internal.DoubleCheck;

import ir.quavolio.postbank.injection.module.GsonFactory;
import ir.quavolio.postbank.injection.module.NetworkModule;
import ir.quavolio.postbank.injection.module.OkHttpClientFactory;
import ir.quavolio.postbank.injection.module.RetrofitFactory;
import ir.quavolio.postbank.modules.points.data.PointsService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each provider is wrapped in DoubleCheck, so one instance of each object is shared for the
 * component's lifetime.
 */
public final class DaggerPointsComponent implements PointsComponent {
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> gsonFactoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<PointsService> pointsServiceProvider;

  private DaggerPointsComponent(PointsComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static PointsComponentBuilder builder() {
    return new PointsComponentBuilder();
  }

  /**
   * Order matters: each provider is created after the providers it is given. Retrofit's provider
   * receives the client and converter providers already assigned, and the service provider
   * receives Retrofit's.
   */
  private void initialize(final PointsComponentBuilder builder) {

    this.okHttpClientProvider =
        DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));

    this.gsonFactoryProvider =
        DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.networkModule, okHttpClientProvider, gsonFactoryProvider));

    this.pointsServiceProvider =
        DoubleCheck.provider(
            PointsServiceFactory.create(builder.pointsModule, retrofitProvider));
  }

  @Override
  public PointsService pointsService() {
    return pointsServiceProvider.get();
  }

  public static final class PointsComponentBuilder {
    private NetworkModule networkModule;

    private PointsModule pointsModule;

    private PointsComponentBuilder() {}

    /**
     * This builder has no setters, so both modules are always created here with their no-argument
     * constructors.
     */
    public PointsComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (pointsModule == null) {
        this.pointsModule = new PointsModule();
      }
      return new DaggerPointsComponent(this);
    }
  }
}
