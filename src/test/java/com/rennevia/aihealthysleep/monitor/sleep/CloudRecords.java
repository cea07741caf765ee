/*
 * Builds measurement records the way the phone app stores them and posts them to the test server
 * with the user's token, so tests can start with data already in the account. add() makes
 * per-second SpO2 and pulse series and fills in summary figures derived from them. It uploads each
 * series as a JSON file through upload() and returns the record carrying those files' details.
 * send() then posts that record and returns the id the server gives it. Every request goes through
 * post(), which reads the server's code/data envelope and throws IOException when the code is not
 * 0. add therefore has to run before send, because the record needs the attachments add uploads.
 */
package com.rennevia.aihealthysleep.monitor.sleep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** Records the account already holds in the cloud, uploaded over the backend's API as a phone does. */
class CloudRecords {
    /**
     * One client is shared by every request this object makes.
     */
    private final OkHttpClient http = new OkHttpClient();
    private final StubServer server;
    private final String token;

    /**
     * Only the user's token is kept from the user, and it is sent as a header on each request.
     */
    CloudRecords(StubServer server, StubServer.User user) {
        this.server = server;
        this.token = user.token;
    }

    /** A record of seconds samples: SpO2 spo2 with a dip to dip for dipSeconds, pulse pulse. */
    JsonObject add(int type, long start, int spo2, int dip, int dipSeconds, int pulse, int seconds) throws IOException {
        // The oxygen series starts as seconds copies of spo2, in a mutable list so the dip can be
        // written over it.
        List<Integer> oxygen = new ArrayList<>(Collections.nCopies(seconds, spo2));
        // The dip starts at the middle sample: with seconds 2520 and dipSeconds 120 it covers
        // indices 1260 to 1379. seconds / 2 + dipSeconds may not exceed seconds, or set throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < dipSeconds; i++) oxygen.set(seconds / 2 + i, dip);
        List<Integer> heart = Collections.nCopies(seconds, pulse);
        JsonObject record = new JsonObject();
        record.addProperty("measureType", type);
        // The start time is formatted in the default time zone, with a fixed locale for the
        // digits.
        record.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(start)));
        record.addProperty("timeLen", seconds);
        record.addProperty("deviceUserId", 1);
        record.addProperty("mac", "00:11:22:33:44:55");
        record.addProperty("maxOxygen", spo2);
        record.addProperty("minOxygen", dip);
        // Weighted average with integer division: with 97 for 2400 s and 86 for 120 s over 2520 s,
        // (232800 + 10320) / 2520 = 96.47, kept as 96. A seconds of 0 would divide by zero.
        record.addProperty("avgOxygen", (spo2 * (seconds - dipSeconds) + dip * dipSeconds) / seconds);
        record.addProperty("maxHeart", pulse);
        record.addProperty("minHeart", pulse);
        record.addProperty("avgHeart", pulse);
        // Dip seconds are only counted when the dip is below 95; otherwise the count is 0.
        record.addProperty("oxygeJudge", dip < 95 ? dipSeconds : 0);
        if (type == 2) {
            // What the phone stored for a night: SpO2 bands, pulse bands, one desaturation, stages a minute.
            int[] bands = new int[5];
            // Each sample falls in one of five bands: below 80, 80–84, 85–89, 90–94 and 95 or
            // more. A dip to 86 for 120 s lands 120 samples in the third band.
            for (int v : oxygen) bands[v < 80 ? 0 : v < 85 ? 1 : v < 90 ? 2 : v < 95 ? 3 : 4]++;
            for (int i = 0; i < 5; i++) record.addProperty("oxUnusual" + (i + 1), bands[i]);
            // The pulse never changes, so all seconds land in exactly one pulse band and the other
            // two get 0.
            record.addProperty("prUnusual1", pulse > 100 ? seconds : 0);
            record.addProperty("prUnusual2", pulse < 60 ? seconds : 0);
            record.addProperty("prUnusual3", pulse >= 60 && pulse <= 100 ? seconds : 0);
            // One desaturation per record, scaled to a per-hour rate: 3600 / 2520 ≈ 1.43.
            record.addProperty("oxygenReduce", 3600f / seconds);
            record.addProperty("lowOxygenRate", 1.5f);
            record.addProperty("oxygenReduceTimes", 1);
            record.addProperty("lowOxygenTimelen", dip < 90 ? dipSeconds : 0);
            record.addProperty("conclusion", 64);
            List<Integer> stages = new ArrayList<>();
            // One stage value per whole minute, 2 on every third minute starting at minute 0 and 1
            // on the others: 2520 s gives 42 values, 14 of them 2.
            for (int m = 0; m < seconds / 60; m++) stages.add(m % 3 == 0 ? 2 : 1);
            record.addProperty("sleepValues", stages.toString());
            // Deep sleep is one minute in three: 60 × (2520 / 180) = 840 seconds, leaving 1680 as
            // light sleep, which agrees with the stage list when seconds is a whole number of
            // minutes.
            record.addProperty("sleepDeep", 60 * (seconds / 180));
            record.addProperty("sleepShallow", seconds - 60 * (seconds / 180));
            record.addProperty("sleepSober", 0);
            record.addProperty("ahi", "{\"nAHI\":1.5,\"AI_ObstructiveNum\":1,\"AI_CentralNum\":1,\"HI_ObstructiveNum\":2}");
        }
        JsonArray files = new JsonArray();
        // Both series are uploaded here, so building a record already sends two requests before
        // send is called.
        files.add(upload("OXYGEN", oxygen.toString()));
        files.add(upload("HEART", heart.toString()));
        record.add("files", files);
        return record;
    }

    /** Stores the record; answers its cloud id. */
    int send(JsonObject record) throws IOException {
        // The record goes up as JSON, and the id is read from the envelope's data.
        return post("/rest/mobile/measure/uploadWatch", RequestBody.create(MediaType.parse("application/json"), record.toString()))
                .get("id").getAsInt();
    }

    /**
     * Sends the series as a multipart form file named after the type in lower case, and returns
     * only the four fields a record lists for each file.
     */
    private JsonObject upload(String type, String json) throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", type.toLowerCase(Locale.US) + ".json",
                        RequestBody.create(MediaType.parse("multipart/form-data"), json))
                .build();
        JsonObject info = post("/rest/common/attach/upload?type=" + type, body);
        JsonObject file = new JsonObject();
        file.addProperty("id", info.get("id").getAsInt());
        file.addProperty("fileName", info.get("fileName").getAsString());
        file.addProperty("fileType", info.get("fileType").getAsString());
        file.addProperty("fileSize", info.get("fileSize").getAsFloat());
        return file;
    }

    private JsonObject post(String path, RequestBody body) throws IOException {
        // The token header is what ties each upload to the account.
        Request request = new Request.Builder().url(server.url() + path).header("token", token).post(body).build();
        // try-with-resources closes the response body even when parsing or the code check throws.
        try (okhttp3.Response response = http.newCall(request).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any non-zero code fails the call, with the whole envelope as the message.
            if (envelope.get("code").getAsInt() != 0) throw new IOException(envelope.toString());
            return envelope.getAsJsonObject("data");
        }
    }
}
