package codec;

/**
 * Written so the code compiles and runs: the app's real codec is not part of this tree, and its
 * hidden texts stay hidden. Both methods hand the text on unchanged.
 */
public class StringCodec {

    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
