/*
 * setUp prepares the backend and broker, signs in, and registers a bound MqttService so the app's
 * MQTT client can connect under Robolectric. A plain MqttClient then plays the business on the
 * chat topic for B1/C1001, and each payload it receives is appended to received. The first test
 * runs a thread from the messages list through both message directions; the second checks the
 * last-seen subtitle and block/unblock.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.application.MyApplication;
import com.britedor.dao.MessagesBusinessListDao;
import com.britedor.dao.MessagesBusinessListItem;
import com.britedor.rest.request.SaveLastActiveTimeRequest;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat over MQTT against a real broker (mosquitto on localhost:1883, the app's setting
 * res/values/mqtt.xml). The test plays the business with a plain MQTT client.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Connected in setUp and disconnected in tearDown; the nanoTime suffix gives each run its own
     * client id, because a broker drops an older connection that uses the same id.
     */
    private MqttClient business;
    /**
     * Holds every payload seen on the chat topic, decoded as UTF-8, in arrival order.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        Screens.broker();
        Screens.signInAsha();
        // The host's part: Android binds the MQTT client to its service; Robolectric needs it named.
        Application app = RuntimeEnvironment.getApplication();
        // Binding to MqttService's component name now returns this service's binder instead of
        // failing to bind.
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
        // MemoryPersistence keeps the client's in-flight state in memory only.
        business = new MqttClient("tcp://localhost:1883", "business-" + System.nanoTime(), new MemoryPersistence());
        business.connect();
        business.subscribe("britedor/chat/B1/C1001", (topic, message) ->
                received.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() throws Exception {
        business.disconnect();
    }

    @Test
    public void aThreadOpensAndMessagesGoBothWaysThroughTheBroker() throws Exception {
        MessagesBusinessListDao threads = MyApplication.getInstance().getMessagesBusinessListDao();
        // The thread key B1:C1001 joins business and customer ids, matching the intent extras used
        // below.
        threads.insert(new MessagesBusinessListItem("B1:C1001", "P1", "Asha Kulkarni", "Green Grocers", "Hi", 1, "Pune", "Pune"));
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.messages).performClick();
        Screens.settle();
        assertTrue(Screens.texts(main).contains("Green Grocers"));

        Intent chat = new Intent(main, ChatActivity.class);
        chat.putExtra("CHAT_NAME", "Green Grocers");
        chat.putExtra("BUSINESS_NAME", "Green Grocers");
        chat.putExtra("BUSINESS_ID", "B1");
        chat.putExtra("CUSTOMER_ID", "C1001");
        chat.putExtra("PARTNER_ID", "P1");
        chat.putExtra("PARTNER_CITY", "Pune");
        ChatActivity activity = Screens.launch(ChatActivity.class, chat);
        assertEquals(0, threads.getTotalCount());

        // A to_and_from value of 2 marks the message as coming from the business; the settle lets
        // the app receive it and draw it.
        business.publish("britedor/chat/B1/C1001",
                new MqttMessage("{\"to_and_from\":2,\"message\":\"Your order is ready\",\"timestamp\":\"1\"}".getBytes(StandardCharsets.UTF_8)));
        Screens.settle();
        assertTrue(Screens.texts(activity).contains("Your order is ready"));

        ((EditText) activity.findViewById(R.id.message_input)).setText("On my way");
        activity.findViewById(R.id.send_button).performClick();
        Screens.settle();
        // Checks only the newest payload, and prints the full list if it does not match.
        assertTrue(received.toString(), received.get(received.size() - 1).contains("\"message\":\"On my way\""));
        assertTrue(Screens.texts(activity).contains("On my way"));
        // Sending must also store the text as the thread's last message.
        assertEquals("On my way", threads.getAll().get(0).getLastMessage());
    }

    @Test
    public void blockingIsRecordedByTheStandInAndTheLastSeenTimeIsShown() throws Exception {
        // The last-active time for P2 is saved through the chat API with a synchronous execute
        // before the chat opens, so the subtitle reads Last seen.
        MyApplication.getInstance().getChatApiInterface().saveLastActiveTime(lastActive("P2", 1700000000000L)).execute();
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        chat.putExtra("CHAT_NAME", "Book Nook");
        chat.putExtra("BUSINESS_NAME", "Book Nook");
        chat.putExtra("BUSINESS_ID", "B2");
        chat.putExtra("CUSTOMER_ID", "C1001");
        chat.putExtra("PARTNER_ID", "P2");
        chat.putExtra("PARTNER_CITY", "Pune");
        ChatActivity activity = Screens.launch(ChatActivity.class, chat);
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.toolbar_sub_title)).getText().toString().startsWith("Last seen "));

        // Block and unblock are driven through menu items, each confirmed by its own toast.
        shadowOf(activity).clickMenuItem(R.id.action_block);
        Screens.settle();
        assertEquals("Book Nook is blocked", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_unblock);
        Screens.settle();
        assertEquals("Book Nook is unblocked", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The city is always Pune, matching the PARTNER_CITY extra.
     */
    private static SaveLastActiveTimeRequest lastActive(String id, long time) {
        SaveLastActiveTimeRequest request = new SaveLastActiveTimeRequest();
        request.setId(id);
        request.setCity("Pune");
        request.setLastActiveTime(time);
        return request;
    }
}
