/*
 * Robolectric tests for a customer's saved addresses and for choosing a delivery address. setUp
 * signs in customer C1003 in Nashik, deletes each address the API returns for them, and saves one
 * home address, so every test starts from that single address. The tests list and delete it, pick
 * it in the place picker, search a place (with the DeviceLocation.Here shadow and a fixed geocoder
 * answer) for the delivery or a new address, keep a typed house number across a pause and resume,
 * and check a list row rebound to a bare address. API calls run with execute(), so each returns
 * before the next line.
 */
package com.britedor.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.DeviceLocation;
import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.NewPlacePickerActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.profile.ManageAddressRequest;
import com.britedor.rest.response.Address;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * Deletes go through request(null) with only the address id set; the save is asserted
     * successful so a rejected setup stops the test here.
     */
    @Before
    public void setUp() throws Exception {
        Screens.backend();
        Screens.signIn("C1003", 9876500003L, "Meena Rao", "Nashik", "Panchavati");
        for (Address address : MyApplication.getInstance().getApiInterface().getAddresses("C1003", "Nashik").execute().body()) {
            ManageAddressRequest delete = request(null);
            delete.setAddressId(address.getAddressId());
            MyApplication.getInstance().getApiInterface().deleteAddress(delete).execute();
        }
        Address address = new Address();
        address.setHouseNo("7");
        address.setHouseDetails("7, Tilak Road, Panchavati");
        address.setAddressType("home");
        address.setCity("Nashik");
        address.setLatitude(20.01);
        address.setLongitude(73.79);
        assertTrue(MyApplication.getInstance().getApiInterface().saveAddress(request(address)).execute().body().isSuccess());
    }

    /**
     * Builds a request for C1003 in Nashik; address may be null, as for deletes.
     */
    private static ManageAddressRequest request(Address address) {
        ManageAddressRequest request = new ManageAddressRequest();
        request.setCustomerId("C1003");
        request.setCustomerCity("Nashik");
        request.setAddress(address);
        return request;
    }

    /**
     * A RecyclerView creates no view holders until measured and laid out, so the list is sized to
     * 1080x1920 first; without it findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSavedAddressesAreListedAndOneIsDeleted() throws Exception {
        ManageAddressesActivity addresses = Screens.launch(ManageAddressesActivity.class);
        // The row shows the saved house details and the type, saved as home, shown as HOME.
        assertTrue(Screens.texts(addresses).contains("7, Tilak Road, Panchavati"));
        assertTrue(Screens.texts(addresses).contains("HOME"));

        // Deleting row 0 must empty both the backend's list for C1003 in Nashik and the adapter.
        row(addresses.findViewById(R.id.list), 0).findViewById(R.id.delete).performClick();
        Screens.settle();
        assertEquals(0, MyApplication.getInstance().getApiInterface().getAddresses("C1003", "Nashik").execute().body().size());
        assertEquals(0, ((RecyclerView) addresses.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void aSavedAddressPickedInThePlacePickerBecomesTheDeliveryAddress() throws Exception {
        // The picker lists the saved addresses; tapping the first must finish the picker and make
        // that address, with latitude 20.01, the delivery address.
        NewPlacePickerActivity picker = Screens.launch(NewPlacePickerActivity.class);
        row(picker.findViewById(R.id.list), 0).performClick();
        assertTrue(picker.isFinishing());
        Address delivery = MyApplication.getInstance().getDeliveryLocationAddress();
        assertEquals("7, Tilak Road, Panchavati", delivery.getHouseDetails());
        assertEquals(20.01, delivery.getLatitude(), 1e-9);
    }

    /** Picks a place in the search screen the picker opens, with the device's geocoder answering. */
    private static void searchPlace(Activity screen, double latitude, double longitude) {
        // The geocoder will answer Nashik and Gangapur for any point, which is why the saved
        // details later read Gangapur and not the place name Gangapur Road.
        DeviceLocation.at("Nashik", "Gangapur");
        screen.findViewById(R.id.search_button).performClick();
        // The search is answered by returning a Place under the key places/place to the same
        // intent the screen started, with RESULT_OK.
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        Place place = new Place("Gangapur Road", "Gangapur Road, Nashik", new LatLng(latitude, longitude));
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("places/place", place));
    }

    @Test
    @Config(shadows = DeviceLocation.Here.class)
    public void aPlaceSearchedInThePlacePickerBecomesTheDeliveryAddress() throws Exception {
        // The map is not ready here (no Google Play services), as before the address fetch ends.
        NewPlacePickerActivity picker = Screens.launch(NewPlacePickerActivity.class);
        // Searching 20.02, 73.76 and typing 12B gives details 12B, Gangapur, Nashik: the typed
        // house number, then the geocoder's Gangapur and Nashik.
        searchPlace(picker, 20.02, 73.76);
        ((EditText) picker.findViewById(R.id.house_no)).setText("12B");
        // Pressed twice (a double tap): the second press saves the same address.
        picker.findViewById(R.id.confirm_location_button).performClick();
        picker.findViewById(R.id.confirm_location_button).performClick();
        // After the two presses the picker finishes and the delivery address carries the searched
        // latitude 20.02.
        assertTrue(picker.isFinishing());
        Address delivery = MyApplication.getInstance().getDeliveryLocationAddress();
        assertEquals("12B, Gangapur, Nashik", delivery.getHouseDetails());
        assertEquals(20.02, delivery.getLatitude(), 1e-9);
    }

    @Test
    @Config(shadows = DeviceLocation.Here.class)
    public void aPlaceSearchedForANewAddressIsSaved() throws Exception {
        // MODE New opens the form for a fresh address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOrNewAddressActivity.class).putExtra(EditOrNewAddressActivity.MODE, "New");
        EditOrNewAddressActivity form = Screens.launch(EditOrNewAddressActivity.class, intent);
        searchPlace(form, 20.02, 73.76);
        ((EditText) form.findViewById(R.id.house_no)).setText("12");
        // The first save fails (the stand-in does not know the customer) and the user tries again.
        Screens.prefs().addString("CUSTOMER_PROFILE_ID", "C0000");
        // With the stored customer id switched to C0000 the first press does not save and the form
        // stays open; C1003 is restored before the second press, which saves and finishes.
        form.findViewById(R.id.confirm_location_button).performClick();
        Screens.settle();
        assertFalse(form.isFinishing());
        Screens.prefs().addString("CUSTOMER_PROFILE_ID", "C1003");
        form.findViewById(R.id.confirm_location_button).performClick();
        Screens.settle();
        assertTrue(form.isFinishing());
        // Index 1 is read because the address saved in setUp is at index 0; the new one holds 12,
        // Gangapur, Nashik and latitude 20.02.
        Address saved = MyApplication.getInstance().getApiInterface().getAddresses("C1003", "Nashik").execute().body().get(1);
        assertEquals("12, Gangapur, Nashik", saved.getHouseDetails());
        assertEquals(20.02, saved.getLatitude(), 1e-9);
    }

    @Test
    public void aHouseNumberTypedWhileEditingIsKeptOnTheReturnFromThePlaceSearch() throws Exception {
        // The setUp address is passed in Edit mode, so the house number field opens holding 7.
        Address stored = MyApplication.getInstance().getApiInterface().getAddresses("C1003", "Nashik").execute().body().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOrNewAddressActivity.class)
                .putExtra(EditOrNewAddressActivity.MODE, "Edit").putExtra(EditOrNewAddressActivity.INPUT_ADDRESS, stored);
        ActivityController<EditOrNewAddressActivity> form = Robolectric.buildActivity(EditOrNewAddressActivity.class, intent).setup();
        EditText houseNo = form.get().findViewById(R.id.house_no);
        assertEquals("7", houseNo.getText().toString());
        houseNo.setText("9");
        // The search button leaves the form; pause, stop, start and resume mimic coming back with
        // no result, and the typed 9 must not be replaced by the stored 7.
        form.get().findViewById(R.id.search_button).performClick();
        form.pause().stop().start().resume();
        assertEquals("9", houseNo.getText().toString());
    }

    @Test
    public void aRowReusedForAnAddressWithoutTypeOrDetailsShowsNeither() throws Exception {
        // Saves a second address with only a city, so the list has two rows.
        Address bare = new Address();
        bare.setCity("Nashik");
        assertTrue(MyApplication.getInstance().getApiInterface().saveAddress(request(bare)).execute().body().isSuccess());
        ManageAddressesActivity addresses = Screens.launch(ManageAddressesActivity.class);
        // Deleting row 0 removes the setUp address; the same row is then bound to the bare address
        // and must show neither the old details nor HOME.
        row(addresses.findViewById(R.id.list), 0).findViewById(R.id.delete).performClick();
        Screens.settle();
        assertFalse(Screens.texts(row(addresses.findViewById(R.id.list), 0)).contains("7, Tilak Road, Panchavati"));
        assertFalse(Screens.texts(row(addresses.findViewById(R.id.list), 0)).contains("HOME"));
    }
}
