/*
 * Checks StringHelper's text builders, descriptor lookups and log helpers under Robolectric, which
 * supplies android.util.Xml and android.util.Log. Each test passes fixed inputs and compares exact
 * strings against the return value, the caller's StringBuilder or the logs that ShadowLog
 * captures.
 */
package util.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Xml;

import com.google.protobuf.Descriptors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    @Test
    public void buildsTextsAndLooksUpDescriptors() throws Exception {
        assertEquals("id=42", StringHelper.appendInt("id=", 42));
        assertEquals("a1b2", StringHelper.appendIntTextInt("a", 1, "b", 2));
        // A null middle part is expected to appear as the text null, the way string concatenation
        // renders it.
        assertEquals("xnully", StringHelper.appendFragment("x", null, "y"));
        // The tolerance is zero, so 10, 2, 3 and 1 must give exactly 25.
        assertEquals(25f, StringHelper.scaleOffset(10, 2, 3, 1), 0f);
        assertEquals(50, StringHelper.multiplyAddScale(2, 3, 4, 5));
        assertEquals("abcde", StringHelper.newBuilderFourTexts("a", "b", "c", "d", "e").toString());
        assertEquals("s7t", StringHelper.copyBuilderIntText("s", 7, "t").toString());
        assertEquals("x", StringHelper.newBuilderFromText("x").toString());

        StringBuilder pair = new StringBuilder();
        StringHelper.appendWithChar(pair, "k", '=', "v");
        assertEquals("k=v", pair.toString());

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // next() moves the parser onto the start tag of <a/>, so the position description refers
        // to that tag.
        parser.next();
        // The expected text is built from the parser's own description plus the suffix, so the
        // test does not depend on Robolectric's wording.
        assertEquals(parser.getPositionDescription() + "!",
                StringHelper.appendParserPosition(parser, new StringBuilder(), "!"));

        assertEquals("FileDescriptorSet",
                ((Descriptors.Descriptor) StringHelper.getDescriptorMessageType(0)).getName());
        assertEquals("SystemPacket",
                ((Descriptors.Descriptor) StringHelper.getSystemMessageType(0)).getName());
        // An index past the end is expected to throw rather than return null.
        assertThrows(IndexOutOfBoundsException.class, () -> StringHelper.getSystemMessageType(99));
    }

    @Test
    public void buildConcatThreeThrowsOnNullFirstPartWhereJoinThreeRendersIt() {
        assertEquals("nullbc", StringHelper.joinThree(null, "b", "c"));
        // On a null first part the two joins differ: joinThree gives nullbc, while
        // buildConcatThree throws.
        assertThrows(NullPointerException.class, () -> StringHelper.buildConcatThree(null, "b", "c"));
    }

    @Test
    public void builderFormsGrowTheCallersBuilder() {
        StringBuilder builder = new StringBuilder("n");
        StringHelper.appendIntAndText(builder, 1, ",");
        // The return value must equal the builder's whole text, including the first call's output,
        // so the call writes into the caller's builder.
        assertEquals("n1,2,", StringHelper.appendIntAndText(builder, 2, ","));
        StringHelper.appendClassName(String.class, builder, ";");
        // The class name is expected in fully qualified form, followed directly by the suffix.
        assertEquals("n1,2,java.lang.String;", builder.toString());
    }

    @Test
    public void logHelpersWriteTagAndComposedMessage() {
        // Drops earlier entries so that each get(0) below reads this test's message.
        ShadowLog.clear();
        StringHelper.logDebugText("pre-", "text", "TagD");
        StringHelper.logInfoFlag("flag=", true, "TagI");
        StringHelper.logException(new IllegalStateException("boom"), new StringBuilder("err: "), "TagE");
        assertEquals("pre-text", ShadowLog.getLogsForTag("TagD").get(0).msg);
        assertEquals("flag=true", ShadowLog.getLogsForTag("TagI").get(0).msg);
        // The expected message is the builder's prefix followed by the exception's toString, which
        // is the class name, a colon and the message.
        assertEquals("err: java.lang.IllegalStateException: boom", ShadowLog.getLogsForTag("TagE").get(0).msg);
    }
}
