/*
 * Checks the network, parsing and utility helpers in isolation. ResultRequest is sent through the
 * app's Volley queue, and its outcomes are mapped to codes and texts. Request parameters and URLs
 * are built; JSON is turned into models and their polymorphic targets; and MessageGroup sorts. The
 * tests also cover user-name, password, mobile-number and relative-time rules, and custom views
 * reading their typeface and XML attributes. Asynchronous answers funnel into the shared answers
 * list.
 */
package com.calrolin.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.base.view.CustomEditText;
import com.base.view.CustomTextView;
import com.calrolin.joke.data.DataCenter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.ErrorUtil;
import com.calrolin.joke.data.utils.ParamUtil;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.data.utils.ResultUtil;
import com.calrolin.joke.data.utils.UrlUtil;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.Campaign;
import com.calrolin.joke.models.Index;
import com.calrolin.joke.models.Invite;
import com.calrolin.joke.models.Joke;
import com.calrolin.joke.models.Message;
import com.calrolin.joke.models.MessageGroup;
import com.calrolin.joke.models.Notice;
import com.calrolin.joke.models.Reply;
import com.calrolin.joke.models.TopicModel;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.StringUtil;
import com.calrolin.joke.utils.TimeUtil;
import com.calrolin.joke.utils.ToastUtil;
import com.calrolin.joke.view.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class HelpersTest extends JokeTestSupport {

    /**
     * Holds either a Result from a success callback or an error string of code followed by
     * message.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * The error code and message are joined without a separator, so expected values are built the
     * same way.
     */
    private DefaultErrorListener errors() {
        return new DefaultErrorListener() {
            public void onError(int code, String msg, VolleyError error) {
                answers.add(code + msg);
            }
        };
    }

    /**
     * Clears the list first, so the first entry is this request's answer, either a Result or an
     * error string.
     */
    private Object send(String url, JSONObject body) {
        answers.clear();
        MainApp.getInstance().getRequestQueue().add(new ResultRequest(url, body, answers::add, errors()));
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void serverAndNetworkErrorsReachUserAsTexts() throws Exception {
        // A host under the reserved .invalid domain never resolves, so the request fails as a
        // connection error.
        assertEquals(ErrorUtil.ERROR_CONNECT + s(R.string.ERROR_CONNECT), send("http://nohost.invalid:8005/x", null));
        // A refused login is still a normal server reply: it reaches the success listener as a
        // Result whose isSuccess is false.
        Result refused = (Result) send("https://api.joke.example:8005/index/login", ParamUtil.loginParams(uniqueName(), "abc123"));
        assertFalse(refused.isSuccess());
        assertEquals(s(R.string.LOGIN_USER_UNEXISTS), refused.getErrorInfo());
        // Code 10000 counts as success, and the data object parses into a model.
        Result ok = Result.createResult(new JSONObject("{\"code\":10000,\"data\":{\"id\":\"5\"}}"));
        assertTrue(ok.isSuccess());
        assertEquals(s(R.string.SUCCESS), ok.getErrorInfo());
        assertEquals("5", BaseModel.createModel(ok.getData(), Joke.class).getId());
        // An unmapped code falls back to the UNKOWN text.
        assertEquals(s(R.string.UNKOWN), ResultUtil.getErrorInfo(99999));

        answers.clear();
        // In Volley, NoConnectionError extends NetworkError, so the expected list shows the two
        // are told apart. A ParseError has no mapping of its own and ends as ERROR_UNKNOW.
        for (VolleyError e : new VolleyError[] {new NoConnectionError(), new NetworkError(), new TimeoutError(),
                new ServerError(), new ParseError()}) {
            errors().onErrorResponse(e);
        }
        assertEquals(Arrays.asList(ErrorUtil.ERROR_CONNECT + s(R.string.ERROR_CONNECT),
                ErrorUtil.ERROR_NETWORK + s(R.string.ERROR_NETWORK), ErrorUtil.ERROR_TIMEOUT + s(R.string.ERROR_TIMEOUT),
                ErrorUtil.ERROR_SERVER + s(R.string.ERROR_SERVER), ErrorUtil.ERROR_UNKNOW + s(R.string.UNKOWN)), answers);
    }

    @Test
    public void requestParamsAndUrls() throws Exception {
        // Fixes ANDROID_ID so the device_id parameter has a known value.
        Settings.Secure.putString(MainApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        JSONObject login = ParamUtil.loginParams("tom", "abc123");
        assertEquals("tom abc123 android", login.getString("username") + " " + login.getString("password")
                + " " + login.getString("client_type"));
        // The ip value depends on the host, so only its presence is checked.
        assertTrue(login.has("ip"));
        assertEquals("dev1", login.getString("device_id"));
        User user = new User();
        user.setUserName("tom");
        JSONObject change = ParamUtil.changeUserInfoParams(user, "k1");
        assertEquals("k1", change.getString("auth_key"));
        // user_info is a JSON string nested inside the parameters and must be parsed again.
        assertEquals("tom", new JSONObject(change.getString("user_info")).getString("user_name"));

        // LinkedHashMap keeps insertion order, which fixes the order of the expected query string.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("empty", "");
        params.put("none", null);
        params.put("q", "a b&c=笑");
        params.put("n", "1");
        // The empty and null values are dropped. The rest are form-encoded: space becomes +, & and
        // = become %26 and %3D, and the Chinese character becomes its three UTF-8 bytes.
        assertEquals("http://h/p?q=a+b%26c%3D%E7%AC%91&n=1", UrlUtil.getUrl("http://h/p", params));
    }

    @Test
    public void modelsParse() {
        // Entries that are not objects are skipped, so four entries yield two jokes.
        List<Joke> jokes = BaseModel.createModels("[{\"id\":\"1\"},\"bad\",7,{\"id\":\"2\"}]", Joke.class);
        assertEquals(2, jokes.size());
        assertEquals("2", jokes.get(1).getId());
        // Input that is not an array gives an empty list.
        assertTrue(BaseModel.createModels("{}", Joke.class).isEmpty());

        String t = "{\"id\":\"9\"}";
        // An Index's target is read from the key that matches its type; with the wrong key for the
        // type, the target is null.
        assertTrue(index("topic", "target_topic", t) instanceof TopicModel);
        assertTrue(index("reply", "target_reply", t) instanceof Reply);
        assertNull(index("reply", "target_topic", t));
        // For an Invite, type 1 gives a Campaign target, type 0 a TopicModel, and any other type
        // null.
        assertTrue(model(Invite.class, "{\"type\":1,\"target\":" + t + "}").getTarget() instanceof Campaign);
        assertTrue(model(Invite.class, "{\"type\":0,\"target\":" + t + "}").getTarget() instanceof TopicModel);
        assertNull(model(Invite.class, "{\"type\":5,\"target\":" + t + "}").getTarget());
        // A Notice only builds a target for follow_user, here a User; a topic jump leaves it null.
        Notice follow = model(Notice.class, "{\"jump_type\":\"follow_user\",\"target\":{\"user_name\":\"ann\"}}");
        assertEquals("ann", ((User) follow.getTarget()).getUserName());
        assertNull(model(Notice.class, "{\"jump_type\":\"topic\",\"target\":" + t + "}").getTarget());

        // The nested flows, tips and contects arrays each parse into lists, keyed by the JSON
        // names as given.
        Campaign campaign = model(Campaign.class, "{\"id\":\"3\",\"flows\":[{\"title\":\"f\"},{\"title\":\"g\"}],"
                + "\"tips\":[{\"content\":\"c\"}],\"contects\":[{\"contect_title\":\"qq\",\"contect_info\":\"123\"}]}");
        assertEquals("g", campaign.getFlows().get(1).getTitle());
        assertEquals("c", campaign.getTips().get(0).getContent());
        assertEquals("qq123", campaign.getContects().get(0).getContectTitle() + campaign.getContects().get(0).getContectInfo());

        List<MessageGroup> groups = new ArrayList<>();
        // The groups without a last message, and those with send times 30, 10 and 20, are sorted
        // ascending by send time. The group lacking a message goes first, giving null, 10, 20, 30.
        for (String time : new String[] {"30", "10", null, "20"}) {
            MessageGroup group = new MessageGroup();
            group.setFromId(time);
            if (time != null) {
                group.setLastMsg(model(Message.class, "{\"send_time\":" + time + "}"));
            }
            groups.add(group);
        }
        Collections.sort(groups);
        List<String> order = new ArrayList<>();
        groups.forEach(g -> order.add(g.getFromId()));
        assertEquals(Arrays.asList(null, "10", "20", "30"), order);
        MessageGroup same = new MessageGroup();
        same.setLastMsg(model(Message.class, "{\"send_time\":20}"));
        // Equal send times compare as 0, whatever the other fields.
        assertEquals(0, same.compareTo(groups.get(2)));
        // Two groups that both lack a last message also compare as 0.
        assertEquals(0, groups.get(0).compareTo(new MessageGroup()));
    }

    private static <T> T model(Class<T> type, String json) {
        return BaseModel.createModel(json, type);
    }

    private static BaseModel index(String type, String key, String target) {
        // Builds an Index whose type and target key can be mismatched on purpose.
        return model(Index.class, "{\"type\":\"" + type + "\",\"" + key + "\":" + target + "}").getTarget();
    }

    @Test
    public void stringAndTimeRules() {
        // The cases show the name rule: 4 to 16 letters, digits or underscores, or 2 to 8 Chinese
        // characters. Mixed entries like "a_1张" are accepted, but "张a" and a hyphen are not.
        for (String name : new String[] {"abcd", "张三", "a_1张", "八个汉字八个汉字", "abcdefghijklmnop"}) {
            assertTrue(name, StringUtil.isUserName(name));
        }
        for (String name : new String[] {"abc", "张a", "九个汉字九个汉字九", "abcdefghijklmnopq", "ab-cd"}) {
            assertFalse(name, StringUtil.isUserName(name));
        }
        // A password needs both letters and digits and 6 to 15 characters: 5 and 16 fail, as do
        // all digits or all letters.
        assertTrue(StringUtil.isPassword("abc123") && StringUtil.isPassword("a1_b2c3d4e5f6g7"));
        assertFalse(StringUtil.isPassword("123456") || StringUtil.isPassword("abcdef") || StringUtil.isPassword("a1b2c")
                || StringUtil.isPassword("a1i7z9g9m8a1f3s3"));
        // A mobile number needs 11 digits, and prefixes such as 138 and 147 pass while 128 and 146
        // fail.
        assertTrue(StringUtil.isMobileNO("13812345678") && StringUtil.isMobileNO("14712345678"));
        assertFalse(StringUtil.isMobileNO("12812345678") || StringUtil.isMobileNO("1381234567")
                || StringUtil.isMobileNO("14612345678"));

        // The thresholds are traced from now: 20 s ago, 5 minutes, 40 minutes (half an hour), 180
        // minutes (3 hours), 30 hours (yesterday), and 10 days (a yy-MM-dd date).
        long now = System.currentTimeMillis();
        long minute = 60 * 1000;
        assertEquals("刚刚", TimeUtil.showTime(now - 20 * 1000));
        assertEquals("5分钟前", TimeUtil.showTime(now - 5 * minute));
        // The String overload takes seconds, which is why the millisecond value is divided by
        // 1000.
        assertEquals("5分钟前", TimeUtil.showTime("" + (now - 5 * minute) / 1000));
        assertEquals("半小时前", TimeUtil.showTime(now - 40 * minute));
        assertEquals("3小时前", TimeUtil.showTime(now - 180 * minute));
        assertEquals("昨天", TimeUtil.showTime(now - 30 * 60 * minute));
        long old = now - 10 * 24 * 60 * minute;
        assertEquals(new SimpleDateFormat("yy-MM-dd").format(new Date(old)), TimeUtil.showTime(old));
        // A string that is not a number yields an empty text.
        assertEquals("", TimeUtil.showTime("soon"));
    }

    @Test
    public void viewsTakeTypefaceAndAttributesAndToastShows() {
        LayoutInflater inflater = LayoutInflater.from(MainApp.getInstance());
        View edit = inflater.inflate(R.layout.activity_mine_single_info_setting, null);
        assertNotNull(DataCenter.get().getDefaultTypeface());
        // assertSame shows that each custom view takes the very typeface object held by
        // DataCenter.
        assertSame(DataCenter.get().getDefaultTypeface(), ((CustomEditText) edit.findViewById(R.id.input_text)).getTypeface());
        assertSame(DataCenter.get().getDefaultTypeface(), ((CustomTextView) edit.findViewById(R.id.sex_male)).getTypeface());

        // The settings row reads its text, left-image visibility, right icon and badge state from
        // XML attributes.
        View mine = inflater.inflate(R.layout.fragment_m_mine, null).findViewById(R.id.about_us);
        assertEquals(s(R.string.about_us), ((TextView) mine.findViewById(R.id.select_text)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.left_img).getVisibility());
        assertEquals(R.drawable.right_arrow, shadowOf(((ImageView) mine.findViewById(R.id.right_img)).getDrawable())
                .getCreatedFromResId());
        assertEquals(View.INVISIBLE, ((BadgeView) mine.findViewById(R.id.tip_num)).getVisibility());
        View clear = inflater.inflate(R.layout.activity_setting, null).findViewById(R.id.clear_cache);
        assertEquals(s(R.string.clear_cache), ((TextView) clear.findViewById(R.id.select_text)).getText().toString());
        // A row declared without a right icon leaves the image empty.
        assertNull(((ImageView) clear.findViewById(R.id.right_img)).getDrawable());

        ToastUtil.show("hello", -1);
        assertEquals("hello", toast());
    }
}
