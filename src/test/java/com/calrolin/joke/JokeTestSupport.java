/*
 * Base for the app's Robolectric tests: helpers that start activities, read their views and call
 * the test server directly to set up or check data. Each test class starts the server once, and
 * each test begins logged out. Volley answers on the main looper, which Robolectric runs only when
 * asked, so tests call waitFor or idle between an action and its check. Lists are compared by joke
 * id: rows reads what a screen shows, and serverIds reads what the server returns for the same
 * path, in the same order.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.Joke;
import com.calrolin.joke.models.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.JokeServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the app's tests: the replacement server, a logged-out user, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
// The replacement server's HTTPS runs in this JVM on the JDK's TLS, which fails once Conscrypt is the first provider.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class JokeTestSupport {

    /**
     * Counter appended by uniqueName; being static in the shared base, it keeps counting across
     * every subclass run in the same JVM.
     */
    private static int names;

    @BeforeClass
    public static void startServer() {
        JokeServer.start();
    }

    /**
     * Runs before every test, so a login made by logIn in one test never carries into the next.
     */
    @Before
    public void logOut() {
        UserCenter.get().loginOut();
    }

    public static void idle() {
        // Runs only what is already due on the paused main looper, without moving its clock;
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Advances the main looper's clock and runs posts that fall due within it, e.g. a finish
        // delayed under a second after idleFor(1000).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, where Volley delivers, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds of 25 ms sleep, about ten seconds; the sleep lets network threads,
        // which idle does not run, finish so the next round can deliver their answers.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more after the loop, so a condition met in the last round passes and one
        // never met fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives create, start and resume and makes the activity visible, so its views exist
        // and its first requests are sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity that the given one started last. */
    public static Activity startNext(Activity from) throws Exception {
        // Takes the intent off the shadow's queue, so a second call sees the next one; if nothing
        // was started it is null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    public static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    public static List<String> rows(Activity a, int id) {
        ListView lv = list(a, id);
        List<String> ids = new ArrayList<>();
        // Items before the footer must be Joke objects; footer rows such as the loading tip are
        // left out by subtracting getFooterViewsCount.
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            ids.add(((Joke) lv.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    public static List<String> serverIds(String path) throws Exception {
        JSONArray arr = call(path, null).getJSONObject("data").getJSONArray("result");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            ids.add(arr.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    public static String publish(String text) throws Exception {
        // Publishes as the logged-in user, so logIn must come first; returns the new joke's id
        // from the reply.
        return call("/joke/publicjoke", "{\"auth_key\":\"" + UserCenter.get().getAuthKey() + "\",\"text\":\"" + text
                + "\",\"category\":\"1001\"}").getJSONObject("data").getString("id");
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String topMsg(Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_msg_bar)).getText().toString();
    }

    /** The text of the last ToastUtil toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; the text is read from the toast's custom view, so a toast
        // without toast_content would fail here.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString();
    }

    public static String uniqueName() {
        // Last five digits of the clock plus the counter, e.g. 12345 and 0 give "user123450"; the
        // counter keeps two names apart within one millisecond.
        return "user" + (System.currentTimeMillis() % 100000) + (names++);
    }

    /** Registers a new user on the server and keeps the login, as RegistActivity does. */
    public static User logIn() throws Exception {
        // ProfileTest's serverUser logs in with this same password. The reply's data field is
        // parsed as its own object holding the key and the user.
        JSONObject data = new JSONObject(call("/index/regist",
                "{\"username\":\"" + uniqueName() + "\",\"password\":\"abc123\",\"email\":\"a@b.c\"}").getString("data"));
        UserCenter.get().setAuthKey(data.getString("auth_key"));
        User user = BaseModel.createModel(data.getString("user"), User.class);
        UserCenter.get().setCurrectUser(user);
        return user;
    }

    /** Asks the replacement server directly: a GET for a null body, else a POST. */
    public static JSONObject call(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://api.example:8005" + path).openConnection();
        // Turning output on sends the request as a POST; with no body it stays a GET.
        if (body != null) {
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A reply with an error status makes getInputStream throw IOException, so a refused call
        // fails the test here.
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
