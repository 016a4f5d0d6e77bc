/*
 * Static helpers that build strings by concatenation or StringBuilder, do small arithmetic, look
 * up protobuf message descriptors by index, and write messages to several loggers. The methods
 * share no state. Those taking a StringBuilder append to the caller's builder and so change it.
 * Several of them return the builder's full contents rather than only the appended text.
 */
package util.text;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.protobuf.DescriptorProtos;
import com.mi.milink.sdk.proto.SystemPacketProto;
import com.tencent.smtt.utils.TbsLog;
import com.xiaomi.onetrack.util.p;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared string building and logging helpers.
 */
public class StringHelper {

    public static String appendInt(String prefix, int value) {
        // Concatenation renders a null prefix as "null", so appendInt(null, 5) gives "null5".
        return prefix + value;
    }

    public static String appendIntText(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String appendIntTextInt(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String appendLong(String prefix, long value) {
        return prefix + value;
    }

    public static String appendFragment(String prefix, Fragment value, String suffix) {
        // The fragment is rendered through its toString, or as "null" when it is null.
        return prefix + value + suffix;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static float scaleOffset(float value, float offset, float scale, float base) {
        // Maps value from one linear range to another; e.g. value 5, offset 1, scale 2, base 10
        // gives (5-1)*2+10 = 18.
        return (value - offset) * scale + base;
    }

    public static int multiplyAddScale(int a, int b, int c, int scale) {
        // Plain int arithmetic that wraps on overflow; e.g. a 3, b 4, c 2, scale 5 gives (12+2)*5
        // = 70.
        return (a * b + c) * scale;
    }

    public static String buildConcatThree(String a, String b, String c) {
        // Unlike joinThree, new StringBuilder(a) throws NullPointerException when a is null.
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String joinThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendIntAndText(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        // Returns everything in the builder, including any text it held before this call.
        return builder.toString();
    }

    public static String appendTwoTexts(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendThreeTexts(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        // Records where the parser currently is, as getPositionDescription reports it, followed by
        // suffix.
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderFromChar(char value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderFromText(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder copyBuilderIntText(String seed, int value, String suffix) {
        // Starts from a copy of seed, so seed must not be null; newBuilderIntText instead turns a
        // null prefix into "null".
        return new StringBuilder(seed).append(value).append(suffix);
    }

    public static StringBuilder newBuilderIntText(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static Object getDescriptorMessageType(int index) {
        // List.get throws IndexOutOfBoundsException for an index outside the descriptor's message
        // types.
        return DescriptorProtos.getDescriptor().getMessageTypes().get(index);
    }

    public static StringBuilder copyBuilderLongText(String seed, long value, String suffix) {
        return new StringBuilder(seed).append(value).append(suffix);
    }

    public static StringBuilder newBuilderLongText(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderTwoTexts(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder copyBuilderTwoTexts(String seed, String a, String b) {
        return new StringBuilder(seed).append(a).append(b);
    }

    public static StringBuilder newBuilderThreeTexts(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderFourTexts(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static void appendClassName(Class<?> clazz, StringBuilder builder, String suffix) {
        builder.append(clazz.getName());
        // getName gives the binary name, so a nested class appears as Outer$Inner.
        builder.append(suffix);
    }

    public static void logException(Exception exception, StringBuilder builder, String text) {
        builder.append(exception.toString());
        // The exception's toString lands after any text already in the builder, and the whole
        // builder is passed to p.b with text as the first argument.
        p.b(text, builder.toString());
    }

    public static void logDebugText(String prefix, String text, String textLog) {
        // textLog is the Android log tag, and prefix followed by text is the message.
        Log.d(textLog, new StringBuilder(prefix).append(text).toString());
    }

    public static void logInfoFlag(String prefix, boolean flag, String text) {
        // The boolean appears as "true" or "false" after prefix, and text goes first to TbsLog.i.
        TbsLog.i(text, prefix + flag);
    }

    public static Object getSystemMessageType(int index) {
        // Same indexed lookup as getDescriptorMessageType, against SystemPacketProto's descriptor.
        return SystemPacketProto.getDescriptor().getMessageTypes().get(index);
    }

    public static void appendWithChar(StringBuilder builder, String a, char split, String b) {
        builder.append(a);
        // Places split between a and b; e.g. "key", '=', "v" appends "key=v".
        builder.append(split);
        builder.append(b);
    }

    public static void appendFourTexts(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
