package com.britedor.application;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.room.Room;

import com.britedor.R;
import com.britedor.dao.AppDatabase;
import com.britedor.dao.MessagesBusinessListDao;
import com.britedor.model.MyCurrentLocation;
import com.britedor.persistence.ApplicationPersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.ApiClient;
import com.britedor.rest.ApiInterface;
import com.britedor.rest.AutoCompleteApiClient;
import com.britedor.rest.AutoCompleteApiInterface;
import com.britedor.rest.CacheApiClient;
import com.britedor.rest.CacheApiInterface;
import com.britedor.rest.ChatApiClient;
import com.britedor.rest.ChatApiInterface;
import com.britedor.rest.DeepLinkClient;
import com.britedor.rest.DeepLinkInterface;
import com.britedor.rest.HealthCareApiClient;
import com.britedor.rest.HealthCareApiInterface;
import com.britedor.rest.HomeDeliveryApiClient;
import com.britedor.rest.HomeDeliveryApiInterface;
import com.britedor.rest.HomeServiceApiClient;
import com.britedor.rest.HomeServiceApiInterface;
import com.britedor.rest.NotificationApiClient;
import com.britedor.rest.NotificationApiInterface;
import com.britedor.rest.OrderApiClient;
import com.britedor.rest.OrderApiInterface;
import com.britedor.rest.RealEstateApiClient;
import com.britedor.rest.RealEstateApiInterface;
import com.britedor.rest.SearchAndHomeApiClient;
import com.britedor.rest.SearchAndHomeApiInterface;
import com.britedor.rest.response.Address;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application: builds the REST interfaces, the persistence managers and the chat database
 * once, and hands them to the screens through {@link #getInstance()}.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private ApplicationPersistenceManager applicationPersistenceManager;
    private AppDatabase appDatabase;
    private UpdateMessageCountListener updateMessageCountListener;
    private final List<String> localities = new ArrayList<>();
    private String localitiesCity;
    private final Map<String, String> searchMapping = new HashMap<>();
    private final Map<String, String> paymentsImageMapping = new HashMap<>();
    private final Map<String, String> licenseMapping = new HashMap<>();

    public interface UpdateMessageCountListener {
        void updateCount(int count);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationPersistenceManager = new ApplicationPersistenceManager(this);
        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        searchMapping.put("category", "Categories");
        searchMapping.put("business", "Stores");
        searchMapping.put("product", "Products");
        searchMapping.put("service", "Services");
        String[] licenses = getResources().getStringArray(R.array.software_licenses);
        String[] licenseTexts = getResources().getStringArray(R.array.software_license_texts);
        for (int i = 0; i < licenses.length && i < licenseTexts.length; i++) {
            licenseMapping.put(licenses[i], licenseTexts[i]);
        }
    }

    public ApplicationPersistenceManager getApplicationPersistenceManager() {
        return applicationPersistenceManager;
    }

    public ApiInterface getApiInterface() {
        return ApiClient.getClient(this).create(ApiInterface.class);
    }

    public CacheApiInterface getCacheApiInterface() {
        return CacheApiClient.getClient(this).create(CacheApiInterface.class);
    }

    public AutoCompleteApiInterface getAutoCompleteApiInterface() {
        return AutoCompleteApiClient.getClient(this).create(AutoCompleteApiInterface.class);
    }

    public SearchAndHomeApiInterface getSearchAndHomeApiInterface() {
        return SearchAndHomeApiClient.getClient(this).create(SearchAndHomeApiInterface.class);
    }

    public RealEstateApiInterface getRealEstateApiInterface() {
        return RealEstateApiClient.getClient(this).create(RealEstateApiInterface.class);
    }

    public HealthCareApiInterface getHealthCareApiInterface() {
        return HealthCareApiClient.getClient(this).create(HealthCareApiInterface.class);
    }

    public HomeDeliveryApiInterface getHomeDeliveryApiInterface() {
        return HomeDeliveryApiClient.getClient(this).create(HomeDeliveryApiInterface.class);
    }

    public HomeServiceApiInterface getHomeServiceApiInterface() {
        return HomeServiceApiClient.getClient(this).create(HomeServiceApiInterface.class);
    }

    public NotificationApiInterface getNotificationApiInterface() {
        return NotificationApiClient.getClient(this).create(NotificationApiInterface.class);
    }

    public OrderApiInterface getOrderApiInterface() {
        return OrderApiClient.getClient(this).create(OrderApiInterface.class);
    }

    public ChatApiInterface getChatApiInterface() {
        return ChatApiClient.getClient(this).create(ChatApiInterface.class);
    }

    public UpdateMessageCountListener getUpdateMessageCountListener() {
        return updateMessageCountListener;
    }

    public DeepLinkInterface getDeepLinkInterface() {
        return DeepLinkClient.getClient(this).create(DeepLinkInterface.class);
    }

    /**
     * The location the screens saved as JSON under "MyCurrentLocation", or null until one is saved.
     */
    public MyCurrentLocation getMyCurrentLocation() {
        String json = applicationPersistenceManager.getSharedPrefPersistenceManager().getString("MyCurrentLocation");
        return json.isEmpty() ? null : new Gson().fromJson(json, MyCurrentLocation.class);
    }

    /**
     * The delivery address the screens saved as JSON under "MyDeliveryLocationAddress", or null.
     */
    public Address getDeliveryLocationAddress() {
        String json = applicationPersistenceManager.getSharedPrefPersistenceManager().getString("MyDeliveryLocationAddress");
        return json.isEmpty() ? null : new Gson().fromJson(json, Address.class);
    }

    /**
     * The screen height that MainActivity saves under "HEIGHT".
     */
    public int getHeight() {
        return applicationPersistenceManager.getSharedPrefPersistenceManager().getInt("HEIGHT");
    }

    /**
     * The screen width that MainActivity saves under "WIDTH".
     */
    public int getWidth() {
        return applicationPersistenceManager.getSharedPrefPersistenceManager().getInt("WIDTH");
    }

    /**
     * Today's day of the week as the lower-case key of the businesses' timing maps, e.g. "monday".
     */
    public String getDayOfWeek() {
        return new DateFormatSymbols(Locale.ENGLISH).getWeekdays()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)]
                .toLowerCase(Locale.ENGLISH);
    }

    /**
     * The name of a one-based month, e.g. 3 gives "March".
     */
    public String getCurrentMonth(int month) {
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    /**
     * The localities of the current city, cached: the first call for a city fetches them, so it
     * may still give an empty list.
     */
    public List<String> getLocalities() {
        MyCurrentLocation location = getMyCurrentLocation();
        final String city = location != null ? location.getCity() : null;
        if (city != null && !city.equals(localitiesCity)) {
            localitiesCity = city;
            localities.clear();
            getApiInterface().getLocationsByCity(city).enqueue(new Callback<List<String>>() {
                @Override
                public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                    if (response.body() != null && city.equals(localitiesCity)) {
                        localities.clear();
                        localities.addAll(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<String>> call, Throwable t) {
                    localitiesCity = null;
                }
            });
        }
        return localities;
    }

    public Map<String, String> getSearchMapping() {
        return searchMapping;
    }

    public Map<String, String> getPaymentsImageMapping() {
        return paymentsImageMapping;
    }

    public Map<String, String> getLicenseMapping() {
        return licenseMapping;
    }

    public MessagesBusinessListDao getMessagesBusinessListDao() {
        if (appDatabase == null) {
            appDatabase = Room.databaseBuilder(this, AppDatabase.class, "britedor_messages")
                    .allowMainThreadQueries().build();
        }
        return appDatabase.messagesBusinessListDao();
    }

    public void setUpdateMessageCountListener(UpdateMessageCountListener updateMessageCountListener) {
        this.updateMessageCountListener = updateMessageCountListener;
    }
}
