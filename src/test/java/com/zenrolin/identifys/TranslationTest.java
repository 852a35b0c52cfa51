/*
 * Checks image translation against a TranslationServer that setUp starts before every test, and
 * whose endpoint setUp publishes in the NetworkExecutor.ENDPOINT_SETTING system property. tearDown
 * stops the server and clears that property. One test drives the app from MainActivity's translate
 * icon to IdentifyResultActivity and checks the intent extras, the title and the first "dddd" log
 * line. The other tests call ImageUploadTask directly through upload, which waits for the callback
 * and checks that it ran on the main looper. They then compare the TextResult with the expected
 * blocks, or with an error code and message, and the failure test repoints the endpoint property
 * itself between calls.
 */
package com.zenrolin.identifys;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenrolin.identifys.constant.IdentifyType;
import com.zenrolin.identifys.ui.activity.IdentifyResultActivity;
import com.zenrolin.identifys.ui.activity.MainActivity;

import app.network.NetworkExecutor;
import app.translate.TextBlock;
import app.translate.TextResult;
import app.upload.ImageUploadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.Consumer;

import translation.TranslationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslationTest {
    /**
     * A new server is made for each test, so no test sees one left over from another.
     */
    private TranslationServer server;

    @Before
    public void setUp() throws Exception {
        server = TranslationServer.start(0, "YOUR_APP_ID", "YOUR_APP_SECRET");
        // The app and ImageUploadTask are expected to send their requests to whatever endpoint
        // this property holds; the failure test overwrites it to reach other servers.
        System.setProperty(NetworkExecutor.ENDPOINT_SETTING, server.getEndpoint());
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is cleared after stopping, so neither this endpoint nor one that a test put
        // there outlives the test.
        System.clearProperty(NetworkExecutor.ENDPOINT_SETTING);
    }

    @Test
    public void translateIconUploadsThePickAndOpensTheResultScreen() throws Exception {
        TestSupport.grantedAndAgreed();
        // setup() runs the activity through create, start and resume, so its views exist before
        // the icon is used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File image = TestSupport.image("translate", "你好世界", "Hello World");
        // The test expects recognise to give back the result screen that tapping the translate
        // icon with this image opens, with the type index and the image path in its intent.
        IdentifyResultActivity result = TestSupport.recognise(main, main.findViewById(R.id.ivTranslate), image);
        assertEquals(IdentifyType.Companion.getTranslate(), result.getIntent().getIntExtra("index", -1));
        assertEquals(image.getPath(), result.getIntent().getStringExtra("path"));
        assertEquals("图片翻译", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        // A list of two blocks prints as "[app.translate.TextBlock…, app.translate.TextBlock…]"
        // and splits at its one comma into exactly two parts; three blocks, or a block whose own
        // text holds a comma, give more parts. The log line also serves as the failure message.
        String logged = ShadowLog.getLogsForTag("dddd").get(0).msg;
        assertTrue(logged, logged.startsWith("[app.translate.TextBlock") && logged.split(",").length == 2);
    }

    /** What the callback got, once it has run, checking it ran on the main thread. */
    private static TextResult upload(Consumer<app.core.ResultCallback> call) throws InterruptedException {
        // A one-slot array is used because the lambda may only capture an effectively final local,
        // yet it must hand its result back.
        TextResult[] got = new TextResult[1];
        call.accept(result -> {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            got[0] = result;
        });
        // This returns only once a non-null result is stored, so a callback that is given null
        // never satisfies the wait.
        TestSupport.waitFor("the callback", () -> got[0] != null);
        return got[0];
    }

    private static void assertError(int code, String message, TextResult result) {
        assertEquals(code, result.getResultCode());
        assertEquals(message, result.getErrorMsg());
        // Error results carry no blocks at all: the items are null, not an empty list.
        assertNull(result.getItems());
    }

    @Test
    public void goodImageGivesItsBlocks() throws Exception {
        ImageUploadTask task = new ImageUploadTask("YOUR_APP_ID", "YOUR_APP_SECRET");
        File image = TestSupport.image("blocks", "你好世界", "Hello World");
        // Pass 0 uploads the file and pass 1 uploads the same image decoded to a Bitmap; both
        // passes must give identical blocks.
        for (int i = 0; i < 2; i++) {
            TextResult result = i == 0 ? upload(cb -> task.uploadFile("zh", "en", image, cb))
                    : upload(cb -> task.uploadBitmap("zh", "en", BitmapFactory.decodeFile(image.getPath()), cb));
            assertEquals(0, result.getResultCode());
            List<TextBlock> blocks = result.getItems();
            assertEquals(2, blocks.size());
            assertEquals("你好世界", blocks.get(0).getSource());
            // The test expects the first block's target to equal its source text.
            assertEquals("你好世界", blocks.get(0).getTarget());
            assertEquals("Hello World", blocks.get(1).getSource());
            assertEquals(1, blocks.get(1).getLineCount());
            // Blocks come from top to bottom: the Chinese line sits above the English one, and its
            // box is wider than 100 pixels.
            assertTrue(blocks.get(0).getRect().top < blocks.get(1).getRect().top);
            assertTrue(blocks.get(0).getRect().width() > 100);
        }
    }

    @Test
    public void eachFailureReachesTheCallbackAsACode() throws Exception {
        ImageUploadTask task = new ImageUploadTask("YOUR_APP_ID", "YOUR_APP_SECRET");
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        // This file is never created, so the upload must fail with -1002.
        assertError(-1002, "Illegal image file", upload(cb -> task.uploadFile("zh", "en", missing, cb)));
        assertError(-1003, "Illegal bitmap", upload(cb -> task.uploadBitmap("zh", "en", null, cb)));
        File large = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.png");
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // 50 × 1024 × 1024 + 1 = 52,428,801 bytes, one byte over the 50M named in the -1004
            // message; setLength grows the file without writing any data.
            file.setLength(50L * 1024 * 1024 + 1);
        }
        assertError(-1004, "Image file size over 50M", upload(cb -> task.uploadFile("zh", "en", large, cb)));

        File image = TestSupport.image("small", "你好");
        // This is the same server with an unknown path, so a 404 reply must become -1010 with the
        // status code in its message. It works only while the endpoint contains "/translate".
        System.setProperty(NetworkExecutor.ENDPOINT_SETTING, server.getEndpoint().replace("/translate", "/other"));
        assertError(-1010, "Http request failed,statusCode : 404", upload(cb -> task.uploadFile("zh", "en", image, cb)));

        // Port 1 on loopback is expected to have no listener, so the connection is refused and the
        // code is -1009.
        System.setProperty(NetworkExecutor.ENDPOINT_SETTING, "http://127.0.0.1:1/translate");
        TextResult refused = upload(cb -> task.uploadFile("zh", "en", image, cb));
        assertEquals(-1009, refused.getResultCode());
        assertTrue(refused.getErrorMsg(), refused.getErrorMsg().contains("refused"));

        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbage.createContext("/", exchange -> {
            // Length 8 is the byte count of "not json", so the body arrives complete but cannot be
            // parsed, giving -1008.
            exchange.sendResponseHeaders(200, 8);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("not json".getBytes());
            }
        });
        garbage.start();
        try {
            System.setProperty(NetworkExecutor.ENDPOINT_SETTING, "http://127.0.0.1:" + garbage.getAddress().getPort() + "/");
            TextResult result = upload(cb -> task.uploadFile("zh", "en", image, cb));
            assertEquals(-1008, result.getResultCode());
            assertTrue(result.getErrorMsg(), result.getErrorMsg().startsWith("Exception when parse response text,exception msg : "));
        } finally {
            // The stop is in finally so this extra server stops even when an assertion fails;
            // tearDown only knows about the TranslationServer.
            garbage.stop(0);
        }
    }
}
