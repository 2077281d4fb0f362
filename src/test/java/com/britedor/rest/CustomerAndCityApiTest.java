/*
 * Calls the app's own REST clients directly, with no screen, against the backend server that
 * BackendServer.startOnce() starts. One test registers a customer and reads it back by phone
 * number, one looks up a number nobody registered, and one searches cities by keyword through the
 * caching client.
 */
package com.britedor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;

import com.britedor.rest.request.SaveCustomerProfileRequest;
import com.britedor.rest.response.RestoreUserData;
import com.britedor.rest.response.SaveCustomerProfileResponse;
import com.britedor.rest.response.cities_selection.CityResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/** The app's own REST clients against the backend stand-in (stubs/backend, seed.json). */
@RunWith(RobolectricTestRunner.class)
public class CustomerAndCityApiTest {

    /**
     * Both clients are built again before each test from the application context.
     */
    private ApiInterface api;
    private CacheApiInterface cacheApi;

    @Before
    public void setUp() {
        // Does nothing if the server is already flagged as started; if another server holds port
        // 443, the tests talk to that one.
        BackendServer.startOnce();
        Context context = RuntimeEnvironment.getApplication();
        api = ApiClient.getClient(context).create(ApiInterface.class);
        cacheApi = CacheApiClient.getClient(context).create(CacheApiInterface.class);
    }

    @Test
    public void registeredCustomerIsFoundByPhoneNumber() throws IOException {
        // A fresh number each run, as the server may outlive this JVM.
        long phone = 8_000_000_000L + new Random().nextInt(1_000_000_000);
        SaveCustomerProfileRequest request = new SaveCustomerProfileRequest();
        request.setName("Kiran");
        request.setAge(22);
        request.setGender("Male");
        request.setEmailId("kiran@mail.example");
        request.setCity("Pune");
        request.setLocation("Baner");
        request.setPhoneNumber(phone);
        request.setReferralCode("");
        // The server refuses a number already registered, so success is asserted before the id is
        // used.
        SaveCustomerProfileResponse saved = api.saveCustomerProfile(request).execute().body();
        assertTrue(saved.isSuccess());

        RestoreUserData found = api.getCustomerByPhoneNumber(phone).execute().body();
        // The id from the register answer must match the one found by phone number.
        assertEquals(saved.getCustomerId(), found.getCustomerId());
        assertEquals("Kiran", found.getName());
        assertEquals("Pune", found.getCustomerCity());
    }

    @Test
    public void unknownPhoneNumberFindsNoCustomer() throws IOException {
        // This number lies below the 8000000000 to 8999999999 range the registration test draws
        // from. The server answers an unknown number with an empty body, which is read here as
        // null.
        assertNull(api.getCustomerByPhoneNumber(7_000_000_001L).execute().body());
    }

    @Test
    public void citySearchReturnsOnlyMatchingCities() throws IOException {
        // Exactly one seeded city matches the keyword; 20 is only a cap on the size of the answer.
        List<CityResponse> cities = cacheApi.getCitiesBySearch("hy", 20, "C1001", "Pune").execute().body();
        assertEquals(1, cities.size());
        assertEquals("Hyderabad", cities.get(0).getName());
    }
}
