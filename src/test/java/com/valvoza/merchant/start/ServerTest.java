package com.valvoza.merchant.start;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** A Robolectric test class with the server stand-in up around it, as the start command has it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    @BeforeClass
    public static void server() throws IOException {
        HostHttp.install();
        StubServer.start("stubs/server/seed.json");
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    /** The seed merchant's password login on the server stand-in: the answer's whole envelope. */
    protected static JsonObject login(String password) throws IOException {
        return login("13800000001", password);
    }

    /** A seed account's password login on the server stand-in: the answer's whole envelope. */
    protected static JsonObject login(String phone, String password) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(StubServer.PROPERTY) + "xe.user.login.pwd/1.0.1").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
